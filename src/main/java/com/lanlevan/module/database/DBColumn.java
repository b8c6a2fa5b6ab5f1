/*
 * Describes one table column in two ways. Its name, type and constraint text feed the CREATE TABLE
 * text that DbModule builds. Its greenDAO Property is used to build query conditions. Each
 * condition method passes its arguments straight to the matching Property method and wraps the
 * result in a WhereConditionWrapper, which DBOperationParam unwraps when it adds the condition to
 * its QueryBuilder.
 */
package com.lanlevan.module.database;

import com.lanlevan.module.database.node.DBColumnType;

import java.util.Collection;

import org.greenrobot.greendao.Property;

public class DBColumn {
    /**
     * The fields are package-private because DbModule reads name, type and constraint directly,
     * and DBOperationParam reads the Property directly.
     */
    String name;
    DBColumnType type;
    String constraint;
    Property greenDaoProperty;

    public DBColumn(String name,DBColumnType type, String constraint, Property greenDaoProperty) {
        this.name = name;
        this.type=type;
        this.constraint = constraint;
        this.greenDaoProperty=greenDaoProperty;
    }

    public WhereConditionWrapper eq(Object value){
        return new WhereConditionWrapper(greenDaoProperty.eq(value));
    }

    public WhereConditionWrapper notEq(Object value){
        return new WhereConditionWrapper(greenDaoProperty.notEq(value));
    }

    /**
     * The value goes to SQL LIKE as given, so the caller supplies any % or _ wildcards, e.g.
     * like("ab%") matches values starting with ab.
     */
    public WhereConditionWrapper like(String value){
       return new WhereConditionWrapper(greenDaoProperty.like(value));
    }

    /**
     * SQL BETWEEN includes both bounds, so between(1, 5) matches 1 and 5 as well as the values in
     * between.
     */
    public WhereConditionWrapper between(Object value,Object value1){
        return new WhereConditionWrapper(greenDaoProperty.between(value,value1));
    }

    public WhereConditionWrapper in(Object...values){
        return new WhereConditionWrapper(greenDaoProperty.in(values));
    }

    public WhereConditionWrapper in(Collection<?> values){
        return new WhereConditionWrapper(greenDaoProperty.in(values));
    }

    public WhereConditionWrapper notIn(Object...values){
        return new WhereConditionWrapper(greenDaoProperty.notIn(values));
    }

    public WhereConditionWrapper notIn(Collection<?> values){
        return new WhereConditionWrapper(greenDaoProperty.notIn(values));
    }

    public WhereConditionWrapper gt(Object value){
        return new WhereConditionWrapper(greenDaoProperty.gt(value));
    }

    public WhereConditionWrapper lt(Object value){
        return new WhereConditionWrapper(greenDaoProperty.lt(value));
    }

    public WhereConditionWrapper ge(Object value){
        return new WhereConditionWrapper(greenDaoProperty.ge(value));
    }

    public WhereConditionWrapper le(Object value){
        return new WhereConditionWrapper(greenDaoProperty.le(value));
    }

    public WhereConditionWrapper isNull(){
        return new WhereConditionWrapper(greenDaoProperty.isNull());
    }

    public WhereConditionWrapper isNotNull(){
        return new WhereConditionWrapper(greenDaoProperty.isNotNull());
    }
}
