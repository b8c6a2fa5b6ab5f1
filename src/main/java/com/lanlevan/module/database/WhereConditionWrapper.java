package com.lanlevan.module.database;

import org.a.a.g.m;

/**
 * Holds one built query condition so callers work without the query library's types.
 */
public class WhereConditionWrapper {
    m whereCondition;
    public WhereConditionWrapper(m whereCondition) {
        this.whereCondition=whereCondition;
    }
}
