/*
 * Enumerates the value kinds a schema column can hold, each paired with the number a layout
 * attribute stores for it, and converts that number back to a constant.
 */
package com.lanlevan.module.database.node;

public enum DBColumnType {
    Boolean(0),
    Byte(1),
    Short(2),
    Int(3),
    Long(4),
    Float(5),
    Double(6),
    String(7),
    ByteArray(8),
    Date(9);

    /**
     * Equals the constant's ordinal, 0 through 9; the switch below uses literals and does not read
     * it.
     */
    int type;

    DBColumnType(int type) {
        this.type = type;
    }

    /**
     * Overloads the built-in valueOf(String) with a lookup by number, so Column can turn the raw
     * attribute integer into a constant.
     */
    public static DBColumnType valueOf(int type) {
        DBColumnType columnType;
        switch (type) {
            case 0:
                columnType = DBColumnType.Boolean;
                break;
            case 1:
                columnType = DBColumnType.Byte;
                break;
            case 2:
                columnType = DBColumnType.Short;
                break;
            case 3:
                columnType = DBColumnType.Int;
                break;
            case 4:
                columnType = DBColumnType.Long;
                break;
            case 5:
                columnType = DBColumnType.Float;
                break;
            case 6:
                columnType = DBColumnType.Double;
                break;
            case 7:
                columnType = DBColumnType.String;
                break;
            case 8:
                columnType = DBColumnType.ByteArray;
                break;
            case 9:
                columnType = DBColumnType.Date;
                break;
            // Unlike DBColumnAction, which falls back to its first constant, an unknown number
            // such as 10 or -1 becomes String here, so the result is never null.
            default:
                columnType = DBColumnType.String;
                break;

        }
        return columnType;
    }
}
