/*
 * A menu row that inflates a layout holding a title text and an icon image and can fill them from
 * XML attributes. Its setters return the same item so calls can be chained. The checked state is
 * only a stored flag: setting or toggling it changes no view.
 */
package com.lanlevan.vr.ui2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.Styleables;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.ViewUtil;

public class DTMenuItem extends RelativeLayout implements Checkable {

    private TextView titleView;
    private ImageView iconView;
    private int iconResId;
    private int titleResId;
    private boolean checked = false;
    private Context context;

    public DTMenuItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DTMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attribute index 0 is read as the icon resource and index 1 as the title resource, with 0
        // meaning none; the array is recycled before initView uses the ids.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ViewStyles.DTMenuItem);
        iconResId = a.getResourceId(0, 0);
        titleResId = a.getResourceId(1, 0);
        a.recycle();
        initView();
    }

    private void initView() {
        // With attachToRoot true the inflated views become children of this item, and the returned
        // view is this item, so the lookups below search its own children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_dtmenuitem, this, true);
        titleView = (TextView) ViewUtil.findViewById(v, R.id.tv_base_menuitem);
        iconView = (ImageView) ViewUtil.findViewById(v, R.id.iv_base_menuitem);

        // The ids stay 0 when the one-argument constructor is used, so nothing is preset and the
        // layout's own defaults remain.
        if (iconView != null && iconResId != 0) {
            iconView.setImageResource(iconResId);
        }

        if (titleView != null && titleResId != 0) {
            titleView.setText(titleResId);
        }
    }

    /**
     * Unlike initView, the setters use the views without null checks, so they need a layout that
     * contains both ids.
     */
    public DTMenuItem setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public DTMenuItem setTitle(int title) {
        // Resolves the string id through the stored context, then delegates to the String
        // overload.
        setTitle(context.getString(title));
        return this;
    }

    public DTMenuItem setIcon(int icon) {
        iconView.setImageResource(icon);
        return this;
    }

    public DTMenuItem setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        return this;
    }

    public DTMenuItem setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    /**
     * The sp value is converted to pixels and then passed to setTextSize as a pixel size.
     */
    public DTMenuItem setTitleSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DTUtils.sp2px(context, sp));
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only the flag changes; no drawable state refresh or redraw is triggered.
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
    }
}
