/*
 * Root element of a schema written as layout XML: it reads the database name, and as a ViewGroup
 * it holds Table children, each of which holds Version children. getMaxVersionNumber walks that
 * two-level tree to find the highest version declared. The tables list is separate from the child
 * views and is filled only through setTables. This class never assigns geneAbsolutePath or
 * genePackageName.
 */
package com.lanlevan.module.database.node;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.lanlevan.module.R;

import java.util.List;

public class Root extends ViewGroup {

    private String dbName;
    private String geneAbsolutePath;
    private String genePackageName;
    private List<Table> tables;

    public Root(Context context, AttributeSet set) {
        super(context, set);
        TypedArray t = context
                .obtainStyledAttributes(set, R.styleable.Root);

        dbName = t.getString(R.styleable.Root_dbName);

        t.recycle();
    }

    /**
     * Children are left unpositioned, because the tree is read as data through getChildAt rather
     * than laid out.
     */
    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

    }

    public String getDbName() {
        return dbName;
    }

    public String getGeneAbsolutePath() {
        return geneAbsolutePath;
    }

    public String getGenePackageName() {
        return genePackageName;
    }

    public List<Table> getTables() {
        return tables;
    }

    public void setTables(List<Table> tables) {
        this.tables = tables;
    }

    /**
     * Casts assume every direct child is a Table and every grandchild a Version; any other view
     * throws ClassCastException. The maximum starts at 0, so a tree with no versions gives 0, and
     * versions {1, 3} and {2} give 3.
     */
    public int getMaxVersionNumber() {
        int childCount = this.getChildCount();
        int maxNumber = 0;
        for (int i = 0; i < childCount; i++) {
            Table table = (Table) this.getChildAt(i);
            int versionChildCount = table.getChildCount();
            for (int j = 0; j < versionChildCount; j++) {
                Version version = (Version) table.getChildAt(j);
                maxNumber = version.getValue() > maxNumber ? version.getValue() : maxNumber;
            }
        }

        return maxNumber;
    }
}
