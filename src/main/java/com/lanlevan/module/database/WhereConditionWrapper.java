/*
 * Holds a greenDAO WhereCondition so that DBColumn's condition methods and DBOperationParam
 * exchange conditions through one type.
 */
package com.lanlevan.module.database;

import org.greenrobot.greendao.query.WhereCondition;

public class WhereConditionWrapper {
    WhereCondition whereCondition;
    public WhereConditionWrapper(WhereCondition whereCondition) {
        this.whereCondition=whereCondition;
    }
}
