/*
 * Lists the operations a column definition can request, and converts them from the integer stored
 * in XML or from text.
 */
package com.lanlevan.module.database.node;

public enum DBColumnAction {
    INSERT(0),
    MODIFY(1),
    DELETE(2);
    /**
     * Equals the constant's ordinal; valueOf(int) switches on literals and never reads this field.
     */
    int action;

    DBColumnAction(int action) {
        this.action = action;
    }

    /**
     * Never returns null; an unknown number such as -1 or 5 falls back to INSERT.
     */
    public static DBColumnAction valueOf(int action) {
        DBColumnAction columnAction;
        switch (action) {
            case 0:
                columnAction = INSERT;
                break;
            case 1:
                columnAction = MODIFY;
                break;
            case 2:
                columnAction = DELETE;
                break;
            default:
                columnAction = INSERT;
                break;
        }
        return columnAction;
    }

    /**
     * Matching ignores case, so "modify" gives MODIFY; unrecognised text returns null, and a null
     * argument throws NullPointerException.
     */
    public static DBColumnAction valueOfByStr(String action) {
        DBColumnAction columnAction = null;
        if (action.equalsIgnoreCase("INSERT")) {
            columnAction = INSERT;
        } else if (action.equalsIgnoreCase("MODIFY")) {
            columnAction = MODIFY;
        } else if (action.equalsIgnoreCase("DELETE")) {
            columnAction = DELETE;
        }

        return columnAction;
    }

}
