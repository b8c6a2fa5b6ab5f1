/*
 * Title bar menu item that inflates a layout with one TextView and one ImageView, and shows either
 * an icon-font glyph in the text view or an image in the image view. Both constructors set the
 * text size and colour (and, from XML, the text and image resource ids) before initViews inflates
 * the children and picks the mode, so those fields must be filled before initViews runs. The
 * fluent setters return this and pass straight through to the children. The Checkable methods only
 * keep a flag.
 */
package com.lanlevan.module.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.module.R;
import com.lanlevan.module.app.AppModule;
import com.lanlevan.module.libs.ViewUtil;

/**
 * @description 标题栏菜单项，支持显示文字和基于iconfont的图标
 */
public class DTMenuItem extends RelativeLayout implements Checkable {

    /**
     * Kept for resource lookups such as the string resolution in setText(int).
     */
    private Context mContext;

    private boolean isUseIconFont = false;

    private TextView tv;
    private ImageView iv;
    /**
     * Resource ids from android:src and android:text, with -1 meaning the attribute was absent;
     * the code-only constructor leaves both at their default 0.
     */
    private int mImageRes;
    private int mTextRes;
    private int mTextColor;
    private float mTextSize;

    private boolean isChecked = false;

    public DTMenuItem(Context context) {
        super(context);
        mContext = context;
        // The code-only path uses the default title bar text size and white text.
        mTextSize = mContext.getResources().getDimension(
                R.dimen.titlebar_default_textsize);
        mTextColor = mContext.getResources().getColor(android.R.color.white);
        initViews();
    }

    public DTMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray ta = mContext.obtainStyledAttributes(attrs,
                R.styleable.DTMenuItem);
        mImageRes = ta.getResourceId(
                R.styleable.DTMenuItem_android_src, -1);
        mTextRes = ta.getResourceId(
                R.styleable.DTMenuItem_android_text, -1);
        mTextSize = ta.getDimension(
                R.styleable.DTMenuItem_android_textSize,
                mContext.getResources().getDimension(
                        R.dimen.titlebar_default_textsize));
        // The resolved color value, as setTextColor takes it; white when unset.
        mTextColor = ta.getColor(
                R.styleable.DTMenuItem_android_textColor,
                mContext.getResources().getColor(android.R.color.white));
        // Recycled only after every value has been copied into fields, and before initViews reads
        // them.
        ta.recycle();
        initViews();
    }

    /**
     * 如果是字体图标文字，则初始化相应属性，而不是图像的
     * 
     * @param isUseIconFont
     */
    public DTMenuItem setIsUseIconFont(boolean isUseIconFont) {
        // Re-applies typeface, size, colour and content on every call, so switching modes later
        // updates the children in place.
        this.isUseIconFont = isUseIconFont;
        initViewPropertyByIsUseIconFont(isUseIconFont);
        return this;
    }

    private void initViewPropertyByIsUseIconFont(boolean isUseIconFont) {
        // Icon mode keeps the current typeface when AppModule.typeface is null; text mode always
        // resets to Typeface.DEFAULT.
        if (isUseIconFont) {
            if (AppModule.typeface != null) {
                tv.setTypeface(AppModule.typeface);
            }
        } else {
            tv.setTypeface(Typeface.DEFAULT);
        }
        // mTextSize is in pixels from getDimension, so the PX unit avoids scaling it a second
        // time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // In icon mode mTextColor is not applied here, so the glyph keeps the layout's colour
        // until setTextColor is called.
        if (!isUseIconFont) {
            tv.setTextColor(mTextColor);
        }

        // Only one resource is applied: the text id in icon mode, or the image id otherwise;
        // switching modes does not clear what the other child already shows.
        if (isUseIconFont && mTextRes != -1) {
            tv.setText(mTextRes);
        } else if (!isUseIconFont && mImageRes != -1) {
            iv.setImageResource(mImageRes);
        }
    }

    private void initViews() {
        View layout = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_dtmodule_dtmenuitem, this, true);
        tv = (TextView) ViewUtil.findViewById(layout, R.id.tv_base_menuitem);
        iv = (ImageView) ViewUtil.findViewById(layout, R.id.iv_base_menuitem);
        // Icon mode only when a text id is set and no image id: android:text alone gives an
        // icon-font glyph, while android:text with android:src gives the image and leaves the text
        // id unused.
        setIsUseIconFont(mTextRes != -1 && mImageRes == -1 ? true : false);
    }

    public TextView getLabelView() {
        return tv;
    }

    public ImageView getImageTypeView() {
        return iv;
    }

    public DTMenuItem setText(String text) {
        tv.setText(text);
        return this;
    }

    public DTMenuItem setText(int res) {
        setText(mContext.getString(res));
        return this;
    }

    public DTMenuItem setImageResource(int res) {
        iv.setImageResource(res);
        return this;
    }

    public DTMenuItem setImageDrawable(Drawable drawable) {
        iv.setImageDrawable(drawable);
        return this;
    }

    public DTMenuItem setTextColor(int color) {
        tv.setTextColor(color);
        return this;
    }

    /**
     * The one-argument TextView.setTextSize reads size as scaled pixels (sp), unlike the pixel
     * value applied in initViewPropertyByIsUseIconFont.
     */
    public DTMenuItem setTextSize(int size) {
        tv.setTextSize(size);
        return this;
    }

    /**
     * 设置文字背景资源
     * 
     * @param resid
     */
    public DTMenuItem setTextBackgroundResource(@DrawableRes int resid) {
        tv.setBackgroundResource(resid);
        return this;
    }

    /**
     * public static final int COMPLEX_UNIT_PX = 0; public static final int
     * COMPLEX_UNIT_DIP = 1; public static final int COMPLEX_UNIT_SP = 2; public
     * static final int COMPLEX_UNIT_PT = 3; public static final int
     * COMPLEX_UNIT_IN = 4; public static final int COMPLEX_UNIT_MM = 5;
     * 
     * @param unit
     * @param size
     * @return
     */
    public DTMenuItem setTextSize(int unit, float size) {
        tv.setTextSize(unit, size);
        return this;
    }

    public DTMenuItem setMaxWidth(int maxWidth) {
        tv.setMaxWidth(maxWidth);
        return this;
    }

    public DTMenuItem setMaxLines(int maxLines) {
        tv.setMaxLines(maxLines);
        return this;
    }

    /**
     * True when the label's text is null or has zero length.
     */
    public boolean textEmpty() {
        return TextUtils.isEmpty(tv.getText());
    }

    /**
     * Only the flag changes; no drawable state or child view is updated when the item is checked.
     */
    @Override
    public void setChecked(boolean flag) {
        isChecked = flag;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
    }
}
