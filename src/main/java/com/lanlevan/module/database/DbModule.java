/*
 * Upgrades on-device tables from a schema description inflated from an Android layout resource.
 * Its Root view holds Table children, each Table holds Version children, and each Version lists
 * Column changes. onUpgrade needs setDBConfigLayoutResId first, and it keeps the inflated Root in
 * a field. For each table that is not a memory table, it applies the column actions of every
 * version in the upgrade range, either with ALTER TABLE or by rebuilding the table.
 * getMemoryCreateSql separately builds a CREATE TABLE statement from the static DBColumn fields of
 * a DBTable subclass.
 */
package com.lanlevan.module.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lanlevan.module.DtModule;
import com.lanlevan.module.database.node.Column;
import com.lanlevan.module.database.node.DBTableType;
import com.lanlevan.module.database.node.Root;
import com.lanlevan.module.database.node.Table;
import com.lanlevan.module.database.node.Version;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DbModule {
    private OnDBVersionChangedListener listener;
    private int dbConfigLayoutResId;
    public void setOnDBVersionChangedListener(OnDBVersionChangedListener listener) {
        this.listener = listener;
    }
    public OnDBVersionChangedListener getOnDBVersionChangedListener() {
        return listener;
    }


    public void setDBConfigLayoutResId(int dbConfigLayoutResId) {
        this.dbConfigLayoutResId = dbConfigLayoutResId;
    }
    Root root;
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Context context= DtModule.getContext();
        // Without an application context, nothing is upgraded and no error is raised.
        if (context!=null){
            root=(Root)View.inflate(context,dbConfigLayoutResId,null);
            // The layout's highest version must equal the version SQLite is upgrading to;
            // otherwise the upgrade stops with an exception before any table is touched.
            if (root.getMaxVersionNumber()!=newVersion){
                throw new RuntimeException("the maxVersion from app is not equals with the version from generator!");
            }
            int tableCount=root.getChildCount();
            List<Version> versions=new ArrayList<>();
            for(int i=0;i<tableCount;i++){
                Table table=(Table)root.getChildAt(i);
                if(table.getType()==DBTableType.MEMORY){//内存表不需要处理
                    continue;
                }
                // The list is reused across tables, so it is cleared before each table's versions
                // are collected.
                versions.clear();
                int versionCount=table.getChildCount();
                for(int j=0;j<versionCount;j++){
                        Version thisV=(Version)table.getChildAt(j);
                        versions.add(thisV);
                }
                // Sorting ascending by value makes older changes run first even when the layout
                // lists versions out of order.
                Collections.sort(versions, new Comparator<Version>() {
                    @Override
                    public int compare(Version l, Version r) {
                        return l.getValue()-r.getValue();
                    }
                });
                // Applies, in order, each version newer than the old one up to the new one.
                for (Version version : versions) {
                    // For example, upgrading from 2 to 4 with versions 1 to 5 applies 3 and then
                    // 4; 1 and 2 are already in place, and 5 is beyond the target.
                    if (version.getValue() > oldVersion && version.getValue() <= newVersion) {
                        handleNewVersion(db, table.getTableName(), version);
                    }
                }
            }

        }
    }

    private void handleNewVersion(SQLiteDatabase database,String tableName,Version version){
        int count=version.getChildCount();
        for(int i=0;i<count;i++){
            Column column=(Column)version.getChildAt(i);
            handleColumn(database,tableName,column);
        }
    }

    private void handleColumn(SQLiteDatabase db,String tableName,Column column){
        root.getDbName();
        String columnName=column.getName();
        // The storage class defaults to TEXT, so a type not listed in the switch is added as TEXT;
        // Boolean and Date are stored as INTEGER.
        String dataType="TEXT";
        switch (column.getType()){
            case Boolean:
            case Byte:
            case Short:
            case Int:
            case Long:
            case Date:
                dataType="INTEGER";
                break;
            case Float:
            case Double:
                dataType="REAL";
                break;
            case String:
                dataType="TEXT";
                break;
            case ByteArray:
                dataType="BLOB";
                break;
        }
        String constraint=column.getConstraint();
        switch (column.getAction()){
            case INSERT:
                addCoumn(db,tableName,columnName,dataType,constraint);
                break;
            case MODIFY:
                modifyColumn(db,tableName,columnName,constraint);
                break;
            case DELETE:
                deleteColumn(db,tableName,columnName);
                break;
        }
    }

    private void addCoumn(SQLiteDatabase db,String tableName,String columnName,String dataType,String constraint){
        // The constraint is appended as given after the type, e.g. column age of type Int with
        // constraint DEFAULT 0 on table note gives "alter table note add column age INTEGER
        // DEFAULT 0".
        db.execSQL("alter table "+tableName+" add column "+columnName+" "+dataType+" "+constraint);
    }
    private void modifyColumn(SQLiteDatabase db,String tableName,String columnName,String constraint){
    }
    /**
     * Removes the column by rebuilding the table: it copies the remaining columns into a table
     * named temp, drops the original table and renames temp to the original name.
     */
    private void deleteColumn(SQLiteDatabase db,String tableName,String columnName){
        List<String> columns= getColumns(db,tableName);
        // Only the first matching name is removed; if the name is absent, the table is rebuilt
        // with all of its columns.
        columns.remove(columnName);
        Iterator<String> ite=columns.iterator();
        String columnStings="";
        // For example, columns [id, title, body] minus title build ",id,body", which is trimmed
        // below to "id,body".
        while(ite.hasNext()){
            String columnTmpName= ite.next();
            columnStings=columnStings+","+columnTmpName;
        }
        // drop the leading comma
        if (columnStings.length()>0){
            columnStings=columnStings.substring(1);
        }
        try {
            // The three statements run in one transaction, so if any of them fails, endTransaction
            // rolls back and the original table is kept.
            db.beginTransaction();
            db.execSQL("create table if not exists temp as select "+columnStings+" from "+tableName);
            db.execSQL("drop table "+tableName);
            db.execSQL("alter table temp"+" rename to "+tableName);
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }

    }

    private List<String> getColumns(SQLiteDatabase db,String tableName){
        // A limit of "0,0" returns no rows, but the cursor still reports the table's column names.
        Cursor cursor = db.query(tableName,null,null,null,null,null,null, "0,0");
        List<String> columns=new ArrayList<>();
        columns.addAll(Arrays.asList(cursor.getColumnNames()));
        cursor.close();
        return columns;
    }


    public String getMemoryCreateSql(String dbName,String tableName,Class<? extends DBTable> tableClazz) {
        StringBuilder sb=new StringBuilder();
        sb.append(" create table if not exists "+dbName+"."+tableName+" ( ");
        // getDeclaredFields returns only fields declared on this class itself, not inherited ones.
        Field[] fields=tableClazz.getDeclaredFields();
        Field field;
        for(int i=0,count=fields.length;i<count;i++){
            field=fields[i];
            try{
                // field.get(null) reads a static field; a non-static field throws
                // NullPointerException and an inaccessible one throws IllegalAccessException, and
                // either is printed and the field left out.
                DBColumn column=(DBColumn) field.get(null);
                // Each column adds "name type constraint , ", with the type written through its
                // toString.
                sb.append(column.name+" "+column.type+" "+column.constraint+" , ");
            }catch (IllegalArgumentException | NullPointerException e){
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        int last=sb.length();
        // Of the trailing " , ", only the comma is removed, e.g. "( id INTEGER pk , " becomes "(
        // id INTEGER pk  " before " ); " closes the statement.
        sb.delete(last-2,last-1);
        sb.append(" ); ");
        return sb.toString();
    }

}
