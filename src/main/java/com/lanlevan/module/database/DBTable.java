package com.lanlevan.module.database;

//逻辑表
public class DBTable {
}
