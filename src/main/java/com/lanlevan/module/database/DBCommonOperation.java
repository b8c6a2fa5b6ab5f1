/*
 * Implements every DBInterface operation by forwarding to one greenDAO AbstractDao, taken from the
 * DaoWrapper once in the constructor and kept for the object's life. Subclasses only supply the
 * type arguments and the wrapper. The bulk variants map to greenDAO's InTx methods, which run the
 * whole batch inside one transaction.
 */
package com.lanlevan.module.database;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public abstract class DBCommonOperation<T, K> implements DBInterface<T, K> {
    private AbstractDao<T, K> abstractDao;
    public DBCommonOperation(DaoWrapper<T, K> daoWrapper) {
        abstractDao=daoWrapper.getAbstractDao();
    }

    @Override
    public long add(T entity) {
        // Returns the row id that greenDAO's insert reports for the new row.
        return abstractDao.insert(entity);
    }

    @Override
    public void addAll(T... entities) {
        abstractDao.insertInTx(entities);
    }

    @Override
    public void addAll(List<T> entities) {
        abstractDao.insertInTx(entities);
    }

    @Override
    public void delete(K key) {
        abstractDao.deleteByKey(key);
    }

    @Override
    public void deleteByEnitity(T entity) {
        abstractDao.delete(entity);
    }

    @Override
    public void deleteAll(K... keys) {
        abstractDao.deleteByKeyInTx(keys);
    }

    @Override
    public void deleteAll(List<K> keys) {
        abstractDao.deleteByKeyInTx(keys);
    }

    @Override
    public void deleteAllByEnitity(T... entities) {
        abstractDao.deleteInTx(entities);
    }

    @Override
    public void deleteAllByEnitity(List<T> entities) {
        abstractDao.deleteInTx(entities);
    }

    @Override
    public void clear() {
        abstractDao.deleteAll();
    }

    @Override
    public void update(T entity) {
        abstractDao.update(entity);
    }

    @Override
    public void updateAll(List<T> entities) {
        abstractDao.updateInTx(entities);
    }

    @Override
    public void updateAll(T... entities) {
        abstractDao.updateInTx(entities);
    }

    @Override
    public T query(K key) {
        // greenDAO's load returns null when no row has this key.
        return abstractDao.load(key);
    }

    @Override
    public List<T> queryAll() {
        return abstractDao.loadAll();
    }

    @Override
    public long count() {
        return abstractDao.count();
    }

    @Override
    public void execSQL(String sql) {
        // Runs the raw SQL on the DAO's own database, so the statement can touch any table in that
        // database, not only this entity's table.
        abstractDao.getDatabase().execSQL(sql);
        abstractDao.queryBuilder().buildDelete().forCurrentThread();
    }
}
