package com.lanlevan.module.database;

import com.lanlevan.module.database.node.DBColumnType;

import java.util.Collection;

import org.a.a.i_2;

/**
 * One column of a table: its name, type, constraint text and the property that builds query
 * conditions for it.
 */
public class DBColumn {
    String name;
    DBColumnType type;
    String constraint;
    i_2 greenDaoProperty;

    public DBColumn(String name,DBColumnType type, String constraint, i_2 greenDaoProperty) {
        this.name = name;
        this.type=type;
        this.constraint = constraint;
        this.greenDaoProperty=greenDaoProperty;
    }

    public WhereConditionWrapper eq(Object value){
        return new WhereConditionWrapper(greenDaoProperty.a(value));
    }

    public WhereConditionWrapper notEq(Object value){
        return new WhereConditionWrapper(greenDaoProperty.b(value));
    }

    /**
     * Same property call as eq with a String argument, so which condition results rests on the
     * property's String overload.
     */
    public WhereConditionWrapper like(String value){
       return new WhereConditionWrapper(greenDaoProperty.a(value));
    }

    public WhereConditionWrapper between(Object value,Object value1){
        return new WhereConditionWrapper(greenDaoProperty.a(value,value1));
    }

    /**
     * An empty values array still goes to the property unchanged; no check is made here.
     */
    public WhereConditionWrapper in(Object...values){
        return new WhereConditionWrapper(greenDaoProperty.a(values));
    }

    public WhereConditionWrapper in(Collection<?> values){
        return new WhereConditionWrapper(greenDaoProperty.a(values));
    }

    public WhereConditionWrapper notIn(Object...values){
        return new WhereConditionWrapper(greenDaoProperty.b(values));
    }

    public WhereConditionWrapper notIn(Collection<?> values){
        return new WhereConditionWrapper(greenDaoProperty.b(values));
    }

    public WhereConditionWrapper gt(Object value){
        return new WhereConditionWrapper(greenDaoProperty.c(value));
    }

    public WhereConditionWrapper lt(Object value){
        return new WhereConditionWrapper(greenDaoProperty.d(value));
    }

    public WhereConditionWrapper ge(Object value){
        return new WhereConditionWrapper(greenDaoProperty.e(value));
    }

    public WhereConditionWrapper le(Object value){
        return new WhereConditionWrapper(greenDaoProperty.f(value));
    }

    /**
     * The no-argument overloads of the property build the null tests.
     */
    public WhereConditionWrapper isNull(){
        return new WhereConditionWrapper(greenDaoProperty.a());
    }

    public WhereConditionWrapper isNotNull(){
        return new WhereConditionWrapper(greenDaoProperty.b());
    }
}
