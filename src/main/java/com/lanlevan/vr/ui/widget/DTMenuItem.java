/*
 * Menu row that inflates a layout holding a text view and an image view, fills them from XML
 * attributes and offers chaining setters. It also tracks a checked flag, which it only stores in a
 * field.
 */
package com.lanlevan.vr.ui.widget;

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
import com.lanlevan.vr.StyleIds;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.libs.ViewUtil;

/**
 * 菜单项控件
 */
public class DTMenuItem extends RelativeLayout implements Checkable {
    private TextView tv;
    private ImageView iv;
    /**
     * Used to resolve string resources in setText(int) and to convert sizes in setTextSize.
     */
    private Context mContext;
    /**
     * Resource ids read from XML; 0 means the attribute was absent and the view is left empty.
     */
    private int mImageRes;
    private int mTextRes;

    //判断是否选中, 默认false
    private boolean isChecked = false;

    /**
     * Without attributes both resource ids stay 0, so the row starts with no image and no text.
     */
    public DTMenuItem(final Context ctx) {
        super(ctx);
        mContext = ctx;
        initViews();
    }

    public DTMenuItem(final Context ctx, final AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        TypedArray ta = ctx.obtainStyledAttributes(attrs, StyleIds.Styleable.DTMenuItem);
        // Reads the styleable's indexes 2 and 3 only; any other entries are not used here.
        mImageRes = ta.getResourceId(2, 0);
        mTextRes = ta.getResourceId(3, 0);
        ta.recycle();
        initViews();
    }

    /**
     * 初始化加载布局
     */
    private void initViews() {
        // With attachToRoot true the call returns this layout itself, so the lookups below search
        // the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dtmenuitem, this, true);

        tv = (TextView) ViewUtil.findViewById(view, R.id.tv_base_menuitem);
        iv = (ImageView) ViewUtil.findViewById(view, R.id.iv_base_menuitem);

        // These null checks allow a layout without these ids, but the setters below assume both
        // views were found.
        if (iv != null && mImageRes != 0) {
            iv.setImageResource(mImageRes);
        }

        if (tv != null && mTextRes != 0) {
            tv.setText(mTextRes);
        }
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public DTMenuItem setText(final String text) {
        tv.setText(text);
        return this;
    }

    public DTMenuItem setText(final int resId) {
        setText(mContext.getString(resId));
        return this;
    }

    public DTMenuItem setImageResource(final int resId) {
        iv.setImageResource(resId);
        return this;
    }

    public DTMenuItem setImageDrawable(final Drawable drawable) {
        iv.setImageDrawable(drawable);
        return this;
    }

    public DTMenuItem setTextColor(final int color) {
        tv.setTextColor(color);
        return this;
    }

    public DTMenuItem setTextSize(int size) {
        // The size is given in sp and converted to pixels, which setTextSize is told to read as
        // pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DTUtils.sp2px(mContext, size));
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only stores the flag; no redraw or drawable-state refresh is requested.
        isChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 更改选中状态
     */
    @Override
    public void toggle() {
        // Flips the stored flag, with the same storing-only effect as setChecked.
        isChecked = isChecked ? false : true;
    }
}
