/*
 * Names where a table is stored, disk or memory, and looks a type up by name or by number; both
 * lookups return null when nothing matches.
 */
package com.lanlevan.module.database.node;

public enum DBTableType {
    DISK, MEMORY;

    /**
     * Compares ignoring case, so "memory" gives MEMORY; a null or unknown name returns null.
     */
    public static DBTableType getTableType(String name) {
        for (DBTableType tableType : DBTableType.values()) {
            if (tableType.name().equalsIgnoreCase(name)) {
                return tableType;
            }
        }
        return null;
    }

    /**
     * Only 0 and 1 are mapped, and Table passes 0 when the attribute is missing, which gives DISK.
     */
    public static DBTableType valueOf(int type) {
        DBTableType tableType = null;
        switch (type) {
            case 0:
                tableType = DISK;
                break;
            case 1:
                tableType = MEMORY;
                break;
        }
        return tableType;
    }
}
