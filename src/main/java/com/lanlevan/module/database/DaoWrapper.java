/*
 * Holds a greenDAO AbstractDao so that DBCommonOperation can receive it as one constructor
 * argument.
 */
package com.lanlevan.module.database;

import org.greenrobot.greendao.AbstractDao;

public class DaoWrapper<T,K> {
    private AbstractDao<T,K>abstractDao;
    public DaoWrapper(AbstractDao<T,K>abstractDao){
        this.abstractDao=abstractDao;
    }
    public AbstractDao<T,K> getAbstractDao() {
        return abstractDao;
    }
}
