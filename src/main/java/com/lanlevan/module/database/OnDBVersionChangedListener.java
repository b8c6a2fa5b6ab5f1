/*
 * Callback that receives the database and its old and new version numbers when the version
 * changes.
 */
package com.lanlevan.module.database;

import android.database.sqlite.SQLiteDatabase;

public interface OnDBVersionChangedListener {
    public void onDBVersionChanged(SQLiteDatabase db, int oldVersion, int newVersion);
}
