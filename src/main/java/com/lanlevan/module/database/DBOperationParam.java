package com.lanlevan.module.database;

import java.util.ArrayList;
import java.util.List;

import org.a.a.a_2;
import org.a.a.g.k;
import org.a.a.g.m;
import org.a.a.i_2;

/**
 * Builds one query step by step; every call adds to the same builder, so an instance serves a
 * single query.
 */
public class DBOperationParam<T> {
    private k<T> queryBuilder;
    public DBOperationParam(a_2<T,?> daoAccess){
        // Fails at once so a missing DAO is not found later at query time.
        if (daoAccess==null){
            throw new RuntimeException("AbstractDao can't be null in DBOperationParam's constructor!");
        }
         queryBuilder=daoAccess.queryBuilder();
    }

    /**
     * The first condition is required, so at least one condition is always passed.
     */
    public DBOperationParam<T> where(WhereConditionWrapper wherCondition,WhereConditionWrapper...whereConditions){
        m[]conditions=getWhereConditionsByWrapper(whereConditions);
        queryBuilder.a(wherCondition.whereCondition,conditions);
        return this;
    }
    /**
     * Needs two conditions at least, since an OR of one would mean nothing.
     */
    public DBOperationParam<T> whereOr(WhereConditionWrapper wherCondition1,WhereConditionWrapper wherCondition2,WhereConditionWrapper...whereConditions){
        m[]conditions=getWhereConditionsByWrapper(whereConditions);
        queryBuilder.a(wherCondition1.whereCondition,wherCondition2.whereCondition,conditions);
        return this;
    }
    /**
     * Unlike whereOr, this only builds the combined condition for nesting inside where; nothing is
     * added to the query.
     */
    public WhereConditionWrapper or(WhereConditionWrapper wherCondition1, WhereConditionWrapper wherCondition2,WhereConditionWrapper...whereConditions){
        m[]conditions=getWhereConditionsByWrapper(whereConditions);
        m condition=queryBuilder.b(wherCondition1.whereCondition,wherCondition2.whereCondition,conditions);
        return new WhereConditionWrapper(condition);
    }
    public WhereConditionWrapper and(WhereConditionWrapper wherCondition1, WhereConditionWrapper wherCondition2,WhereConditionWrapper...whereConditions){
        m[]conditions=getWhereConditionsByWrapper(whereConditions);
        m condition=queryBuilder.c(wherCondition1.whereCondition,wherCondition2.whereCondition,conditions);
        return new WhereConditionWrapper(condition);
    }



    public DBOperationParam<T> orderAsc(DBColumn...dbColumns){
        i_2[] properties=getProperties(dbColumns);
        queryBuilder.a(properties);
        return this;
    }
    public DBOperationParam<T> orderDesc(DBColumn...dbColumns){
        i_2[] properties=getProperties(dbColumns);
        queryBuilder.b(properties);
        return this;
    }

    /**
     * Limit is set before offset on the builder; both values pass through unchecked.
     */
    public DBOperationParam<T> limit(int limit,int offset){
        queryBuilder.a(limit);
        queryBuilder.b(offset);
        return this;
    }

    private i_2[] getProperties(DBColumn...dbColumns){
        i_2[] properties=new i_2[dbColumns.length];
        for (int i = 0, length = properties.length; i <length ; i++) {
            DBColumn column=dbColumns[i];
            properties[i]=column.greenDaoProperty;
        }
        return properties;
    }

    /**
     * Unwraps each wrapper into the builder's condition type, keeping the order.
     */
    private m[] getWhereConditionsByWrapper(WhereConditionWrapper...whereConditions){
        m[]conditions=new m[whereConditions.length];
        for (int i = 0, length = conditions.length; i < length; i++) {
            WhereConditionWrapper conditionWrapper=whereConditions[i];
            conditions[i]=conditionWrapper.whereCondition;
        }
        return conditions;
    }

    public long count(){
        return queryBuilder.f().c();
    }
    /**
     * Copies the builder's result into a new list so the caller gets one it can change.
     */
    public List<T> list(){
        List<T> result=new ArrayList<T>();
        List<T> list=queryBuilder.g();
        for(T t:list){
            result.add(t);
        }
        return result;
    }

    /**
     * Runs the built conditions as a delete instead of a select.
     */
    public void delete() {
        queryBuilder.e().c();
    }
}
