/*
 * ViewGroup that carries a version number read from XML and holds Column children. It acts as a
 * container that callers read from, not as something that is drawn. onLayout positions nothing.
 * getColumns and getColumn expose the children as Column objects in child order.
 */
package com.lanlevan.vr.application.db;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class Version extends ViewGroup {

    private int version;

    public Version(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, com.lanlevan.vr.Styles.Styleable.Version);

        // If the attribute is absent, the version is -1.
        version = a.getInt(0, -1);

        a.recycle();
    }

    public int getVersion() {
        return version;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Casts every child to Column, so any child of another type throws ClassCastException. With no
     * children the list is empty.
     */
    public List<Column> getColumns() {
        List<Column> result = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = getChildAt(i);
            Column column = (Column) view;
            result.add(column);
        }

        return result;
    }

    public Column getColumn(int i) {
        // An index at or past the child count returns null instead of throwing; for example, i = 3
        // with three children gives null.
        return i < getChildCount() ? (Column) getChildAt(i) : null;
    }
}
