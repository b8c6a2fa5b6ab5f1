/*
 * Reads one column definition from layout XML attributes into a View, so a layout file can
 * describe a database schema. Values are fixed when the view is inflated, and there are no
 * setters.
 */
package com.lanlevan.module.database.node;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.lanlevan.module.R;

public class Column extends View {
    private String name;
    private DBColumnAction action;
    private DBColumnType type;
    private String constraint;

    public Column(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Name and constraint stay null when their attributes are absent; the enum fields fall
        // back as noted below.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.Column);
        name = t.getString(R.styleable.Column_name);
        // A missing attribute yields INSERT's ordinal 0, which valueOf maps back to INSERT because
        // ordinals equal the case numbers; an unknown number also becomes INSERT.
        action = DBColumnAction.valueOf(t.getInt(R.styleable.Column_action,
                DBColumnAction.INSERT.ordinal()));
        // A missing attribute yields Int's ordinal 3, mapped back to Int; an unknown number such
        // as 12 becomes String instead.
        type = DBColumnType.valueOf(t.getInt(R.styleable.Column_dbtype,
                DBColumnType.Int.ordinal()));
        constraint = t.getString(R.styleable.Column_constraint);
        // The TypedArray must be recycled only after every attribute has been read.
        t.recycle();
    }

    public String getName() {
        return name;
    }

    public DBColumnAction getAction() {
        return action;
    }

    public DBColumnType getType() {
        return type;
    }

    public String getConstraint() {
        return constraint;
    }
}
