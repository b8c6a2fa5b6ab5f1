/*
 * Builds and runs one query against a single greenDAO DAO by mutating a QueryBuilder created in
 * the constructor. where, whereOr, orderAsc, orderDesc and limit change that builder and return
 * this, so calls can be chained. count, list and delete then execute whatever the builder holds.
 * The builder is never reset, so conditions stay in force for every later call on the same
 * instance.
 */
package com.lanlevan.module.database;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;

public class DBOperationParam<T> {
    private QueryBuilder<T> queryBuilder;
    public DBOperationParam(AbstractDao<T,?> daoAccess){
        if (daoAccess==null){
            throw new RuntimeException("AbstractDao can't be null in DBOperationParam's constructor!");
        }
         queryBuilder=daoAccess.queryBuilder();
    }

    /**
     * Each call adds its conditions to the builder, and greenDAO joins separate where calls with
     * AND, so where(a).where(b) means a AND b.
     */
    public DBOperationParam<T> where(WhereConditionWrapper wherCondition,WhereConditionWrapper...whereConditions){
        WhereCondition[]conditions=getWhereConditionsByWrapper(whereConditions);
        queryBuilder.where(wherCondition.whereCondition,conditions);
        return this;
    }
    public DBOperationParam<T> whereOr(WhereConditionWrapper wherCondition1,WhereConditionWrapper wherCondition2,WhereConditionWrapper...whereConditions){
        WhereCondition[]conditions=getWhereConditionsByWrapper(whereConditions);
        queryBuilder.whereOr(wherCondition1.whereCondition,wherCondition2.whereCondition,conditions);
        return this;
    }
    /**
     * Nothing is added to the query here; the returned wrapper takes effect only when passed to
     * where or whereOr, e.g. where(or(a, b), c) gives (a OR b) AND c.
     */
    public WhereConditionWrapper or(WhereConditionWrapper wherCondition1, WhereConditionWrapper wherCondition2,WhereConditionWrapper...whereConditions){
        WhereCondition[]conditions=getWhereConditionsByWrapper(whereConditions);
        WhereCondition condition=queryBuilder.or(wherCondition1.whereCondition,wherCondition2.whereCondition,conditions);
        return new WhereConditionWrapper(condition);
    }
    public WhereConditionWrapper and(WhereConditionWrapper wherCondition1, WhereConditionWrapper wherCondition2,WhereConditionWrapper...whereConditions){
        WhereCondition[]conditions=getWhereConditionsByWrapper(whereConditions);
        WhereCondition condition=queryBuilder.and(wherCondition1.whereCondition,wherCondition2.whereCondition,conditions);
        return new WhereConditionWrapper(condition);
    }



    public DBOperationParam<T> orderAsc(DBColumn...dbColumns){
        Property[] properties=getProperties(dbColumns);
        queryBuilder.orderAsc(properties);
        return this;
    }
    public DBOperationParam<T> orderDesc(DBColumn...dbColumns){
        Property[] properties=getProperties(dbColumns);
        queryBuilder.orderDesc(properties);
        return this;
    }

    /**
     * Sets both values at once, so limit(10, 20) skips 20 rows and returns rows 21 to 30 of the
     * ordered result.
     */
    public DBOperationParam<T> limit(int limit,int offset){
        queryBuilder.limit(limit);
        queryBuilder.offset(offset);
        return this;
    }

    /**
     * Unwraps each column to its greenDAO Property in the same order; an empty argument list gives
     * an empty array.
     */
    private Property[] getProperties(DBColumn...dbColumns){
        Property[] properties=new Property[dbColumns.length];
        for (int i = 0, length = properties.length; i <length ; i++) {
            DBColumn column=dbColumns[i];
            properties[i]=column.greenDaoProperty;
        }
        return properties;
    }

    private WhereCondition[] getWhereConditionsByWrapper(WhereConditionWrapper...whereConditions){
        WhereCondition[]conditions=new WhereCondition[whereConditions.length];
        for (int i = 0, length = conditions.length; i < length; i++) {
            WhereConditionWrapper conditionWrapper=whereConditions[i];
            conditions[i]=conditionWrapper.whereCondition;
        }
        return conditions;
    }

    public long count(){
        return queryBuilder.buildCount().count();
    }
    /**
     * Copies the query result into a new ArrayList, so the caller owns the returned list and can
     * change it.
     */
    public List<T> list(){
        List<T> result=new ArrayList<T>();
        List<T> list=queryBuilder.list();
        for(T t:list){
            result.add(t);
        }
        return result;
    }

    public void delete() {
        // Deletes the matching rows in SQL without detaching them from greenDAO's identity scope,
        // so entities already loaded stay in its cache.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
