package com.lanlevan.module.database;

import org.a.a.a_2;

/**
 * Holds a DAO so it can be handed to DBCommonOperation.
 */
public class DaoWrapper<T,K> {
    private a_2<T,K>abstractDao;
    public DaoWrapper(a_2<T,K>abstractDao){
        this.abstractDao=abstractDao;
    }
    public a_2<T,K> getAbstractDao() {
        return abstractDao;
    }
}
