/*
 * Declares the create, read, update and delete operations over entities of type T with primary key
 * type K, which DBCommonOperation carries out through greenDAO.
 */
package com.lanlevan.module.database;

import java.util.List;

public interface DBInterface<T,K> {
    long add(T entity);
    void addAll(T...entities);
    void addAll(List<T> entities);
    void delete(K key);
    void deleteByEnitity(T entity);
    void deleteAll(K...keys);
    void deleteAll(List<K> keys);
    void deleteAllByEnitity(T...entities);
    void deleteAllByEnitity(List<T> entities);
    void clear();
    void update(T entity);
    void updateAll(List<T> entities);
    void updateAll(T...entities);
    T query(K key);
    List<T> queryAll();
    long count();
    void execSQL(String sql);
}
