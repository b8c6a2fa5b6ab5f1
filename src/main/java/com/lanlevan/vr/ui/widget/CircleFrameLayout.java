/*
 * Frame layout that clips all of its drawing, background and children alike, to a circle centred
 * in the view. The clip path is rebuilt after every measure pass.
 */
package com.lanlevan.vr.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircleFrameLayout extends FrameLayout {

    public CircleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleFrameLayout(Context context) {
        super(context);
    }

    private void init() {
        clipPath = new Path();
        // Uses integer halves, and the radius comes from the height. A 200x100 view gets centre
        // (100,50) and radius 50, so a view wider than tall shows a circle as wide as it is tall.
        clipPath.addCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredHeight() / 2, Path.Direction.CW);
    }

    private Path clipPath;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        init();
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is set before super.draw so everything drawn afterwards is clipped; the path
        // exists because measuring happens before drawing.
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }
}
