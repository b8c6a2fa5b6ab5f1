/*
 * Radio button that draws its text in a typeface loaded from an asset font file.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import org.androidannotations.annotations.EView;

/**
 * The annotation pairs this class with IconFontRadioButton_, whose build methods create instances
 * from code.
 */
@EView
public class IconFontRadioButton extends RadioButton {
    /**
     * All constructors chain to the three-argument one, so init runs exactly once per instance.
     */
    public IconFontRadioButton(Context context) {
        this(context, null);
    }

    public IconFontRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        /**设置字体*/
        Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "iconFont/iconfont.ttf");
        setTypeface(iconfont);
    }

}
