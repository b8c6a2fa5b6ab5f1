/*
 * Sort direction values, ascending or descending.
 */
package com.lanlevan.module.database;

public enum Order {
    ASC,
    DESC
}
