/*
 * Holds one table's name and storage type read from XML. Its child views are the Version elements
 * that Root reads through getChildAt.
 */
package com.lanlevan.module.database.node;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanlevan.module.R;

import java.util.List;

public class Table extends ViewGroup {
    private String tableName;
    private DBTableType type;
    private List<Version> versionList;

    public Table(Context context, AttributeSet set) {
        super(context, set);
        TypedArray t = context.obtainStyledAttributes(set, R.styleable.Table);

        tableName = t.getString(R.styleable.Table_tableName);
        // A missing tableType attribute reads as 0, which gives DISK; any number other than 0 or 1
        // leaves type null.
        type = DBTableType.valueOf(t.getInt(R.styleable.Table_tableType, 0));
        t.recycle();
    }

    /**
     * Children are not positioned; Version children serve only as data.
     */
    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

    }

    public String getTableName() {
        return tableName;
    }

    public DBTableType getType() {
        return type;
    }
}
