/*
 * Carries one integer version number from a layout attribute. Root compares these numbers across
 * all tables to find the highest.
 */
package com.lanlevan.module.database.node;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanlevan.module.R;

public class Version extends ViewGroup {

    private int value;

    public Version(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.Version);

        // A missing value attribute reads as 0, which cannot raise Root's maximum above its
        // starting value of 0.
        this.value = t.getInt(R.styleable.Version_value, 0);
        t.recycle();
    }

    /**
     * Nothing is laid out, since this view only carries its number.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public int getValue() {
        return value;
    }
}
