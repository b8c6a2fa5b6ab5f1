/*
 * Text view that by default draws its text in an icon font from assets and can overlay a bitmap
 * named by an XML attribute. Attribute index 1 names the bitmap and index 0 turns the font on or
 * off. setDrawableCenter decodes the bitmap and scales it to the view's natural measured width,
 * keeping its aspect ratio. onDraw paints the scaled bitmap at the top-left corner after the text.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.StyleIds;

import org.androidannotations.annotations.EView;

@EView
public class IconFontTextView extends TextView {

    /**
     * Scaled overlay bitmap; null until setDrawableCenter runs, and onDraw skips it while null.
     */
    Bitmap drawBitmapCenter;
    Paint paintDrawableCenter;
    boolean useIconFont = true;  //用于处理xml字种
    /**
     * Size of the decoded bitmap before scaling; getBitmapCenterLeft also uses the width.
     */
    int heightBitmap = 0;
    int widhtBitmap = 0;

    /**
     * Calls the superclass directly rather than chaining; useIconFont is still true from its
     * initializer, so the font is applied.
     */
    public IconFontTextView(Context context) {
        // Calls super directly, then applies the icon font.
        super(context, null);
        setUseIconFont(useIconFont);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.Styleable.IconFontTextView);

            // The bitmap is set before the font flag is read and before the font is applied, so
            // its scaling is measured with the typeface in place at this point.
            int icon = a.getResourceId(1, 0);
            if (icon != 0)
                setDrawableCenter(icon);
            // Defaults to true, so the icon font is used unless the XML turns it off.
            useIconFont = a.getBoolean(0, true);

            a.recycle();
        }

        setUseIconFont(useIconFont);

    }

    /**
     * 获得中心图片的左顶点
     */
    protected int getBitmapCenterLeft() {
        // Half the measured width of a string resource minus the bitmap width: text 100 px wide
        // with a 30 px bitmap gives 20.
        return (int) (getPaint().measureText(getResources().getString(R.string.img_clear_cache)) / 2.0 - widhtBitmap);
    }

    /**
     * 获得中心图片的顶点
     */
    protected int getBitmapCenterTop() {
        return getPaddingTop();
    }

    /**
     * 设置字库
     */
    public void setUseIconFont(boolean value) {
        useIconFont = value;

        // Passing false only stores the flag; any typeface already set stays.
        if (useIconFont) {
            Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "iconFont/iconfont.ttf");
            setTypeface(iconfont);
            requestLayout();
        }
    }

    /**
     * 设置中间drawable
     */
    public void setDrawableCenter(int resId) {
        // resId must decode to a bitmap, because its size is read straight away.
        drawBitmapCenter = BitmapFactory.decodeResource(getResources(), resId);

        widhtBitmap = drawBitmapCenter.getWidth();
        heightBitmap = drawBitmapCenter.getHeight();

        paintDrawableCenter = new Paint();
        paintDrawableCenter.setAntiAlias(true);


        // Zero specs are UNSPECIFIED, so this measures the view's natural size for its current
        // text and padding.
        measure(0, 0);
        int width = getMeasuredWidth();
        int heigth = getMeasuredHeight();


        // The scale maps the bitmap width onto the measured width. A 60x40 bitmap in a view 120 px
        // wide gets a factor of 2 and becomes 120x80. A zero width keeps scale 1.
        float scaleWidth = width > 0 ? ((float) width / 1.0f) / (float) widhtBitmap : 1.0f;

        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio.
        matrix.postScale(scaleWidth, scaleWidth); //长和宽放大缩小的比例
        // The source area is the whole decoded bitmap.
        drawBitmapCenter = Bitmap.createBitmap(drawBitmapCenter, 0, 0, widhtBitmap, heightBitmap, matrix, true);


        // Redraws and relayouts so the new bitmap appears.
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawBitmapCenter != null) {
            // Drawn after the text at the top-left corner, so it covers any text beneath it.
            canvas.drawBitmap(drawBitmapCenter, 0,0, paintDrawableCenter);
        }
    }
}
