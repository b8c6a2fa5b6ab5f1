/*
 * View subclass that reads one column description from its XML attributes: a type, a name, a data
 * type and a default value. The values are read once in the constructor and exposed through
 * getters. Instances are the children that Version returns from its column accessors.
 */
package com.lanlevan.vr.application.db;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

class Column extends View {

    private ColumnType type;
    private String name;
    private DataType dataType;
    private String defaultValue;

    public Column(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, com.lanlevan.vr.Styles.Styleable.Column);

        // Attributes are read by position 0 to 3 within the Column styleable. A missing integer
        // attribute arrives as -1 before it is converted.
        type = ColumnType.fromValue(a.getInt(0, -1));
        name = a.getString(1);
        dataType = DataType.fromValue(a.getInt(2, -1));
        defaultValue = a.getString(3);

        // Recycling returns the TypedArray for reuse, so it must not be read after this line.
        a.recycle();
    }

    public ColumnType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}
