/*
 * Builds the pieces of a parameterized SQL query step by step: fluent calls append column names, a
 * where clause with ? placeholders, order-by terms and a limit, while the values for the
 * placeholders are gathered in call order. The getters then hand each piece back as a string or
 * array, or null when nothing was added. Conditions are not joined automatically, so callers put
 * and() or or() between where calls themselves, e.g.
 * whereEquals("a","1").and().whereLike("b","%x%") gives "a = ? and b like ? " with params
 * ["1","%x%"].
 */
package com.lanlevan.vr.application.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBOperationParam {

    public static final String TAG = DBOperationParam.class.getSimpleName();
    /**
     * Each where step and joiner ends with a space, so they can be concatenated directly without
     * extra separators.
     */
    private StringBuilder whereClause = new StringBuilder();
    /**
     * Kept in the same order as the ? marks in whereClause, which positional binding of the values
     * relies on.
     */
    private List<String> params = new ArrayList<>();
    private List<String> columns = new ArrayList<>();
    private StringBuilder orderBy = new StringBuilder();
    private StringBuilder limit = new StringBuilder();

    public DBOperationParam addColumns(String[] columns) {
        this.columns.addAll(Arrays.asList(columns));
        return this;
    }

    public DBOperationParam addColumn(String column) {
        this.columns.add(column);
        return this;
    }

    public DBOperationParam whereEquals(String column, String param) {
        whereClause.append(column + " = ? ");
        params.add(param);
        return this;
    }

    public DBOperationParam and() {
        whereClause.append("and ");
        return this;
    }

    public DBOperationParam or() {
        whereClause.append("or ");
        return this;
    }

    public DBOperationParam whereLike(String column, String param) {
        whereClause.append(column + " like ? ");
        params.add(param);
        return this;
    }

    public DBOperationParam whereNotLike(String column, String param) {
        whereClause.append(column + " not like ? ");
        params.add(param);
        return this;
    }

    public DBOperationParam whereBetween(String column, String param1, String param2) {
        whereClause.append(column + " between ? and ? ");
        params.add(param1);
        params.add(param2);
        return this;
    }

    public DBOperationParam whereIn(String column, String... param) {
        // With no values the call adds neither the column nor any placeholders.
        if (param.length == 0) {
            return this;
        }
        List<String> inParam = Arrays.asList(param);
        StringBuilder inParamStr = new StringBuilder();
        inParamStr.append("( ");
        for (String str : inParam) {
            inParamStr.append("?, ");
            params.add(str);
        }
        int length = inParamStr.length();
        // Removes only the comma of the trailing ", ", e.g. "( ?, ?, " becomes "( ?, ?  ) " after
        // the closing append.
        inParamStr.delete(length - 2, length - 1);
        inParamStr.append(" ) ");
        // Each value is bound as its own string param to its own "?".
        whereClause.append(column + " in " + inParamStr);
        return this;
    }

    public DBOperationParam whereNotEquals(String column, String param) {
        whereClause.append(column + " != ? ");
        params.add(param);
        return this;
    }

    public String[] getColumns() {
        String[] columns = null;
        int size;
        // Returns null rather than an empty array when no column was added.
        if (this.columns != null && (size = this.columns.size()) > 0) {
            columns = this.columns.toArray(new String[size]);
        }
        return columns;
    }

    public String getWhereClause() {
        String where = null;
        if (whereClause.length() > 0) {
            where = whereClause.toString();
        }
        return where;
    }

    public String[] getParams() {
        int size;
        String[] param = null;
        if (params != null && (size = params.size()) > 0) {
            param = params.toArray(new String[size]);
        }
        return param;
    }

    public String getOrderBy() {
        String orderBy = null;
        int length;
        if ((length = this.orderBy.length()) > 2) {
            // Removes the comma of the trailing ", " from the builder itself, e.g. "name asc, "
            // becomes "name asc "; the length check skips an empty builder.
            this.orderBy.delete(length - 2, length - 1);
            orderBy = this.orderBy.toString();
        }
        return orderBy;
    }

    public String getLimit() {
        String limit = null;
        if (this.limit.length() > 0) {
            limit = this.limit.toString();
        }
        return limit;
    }

    /**
     * Grouping and having are never built by this class; both getters return null.
     */
    public String getGroupBy() {
        return null;
    }

    public String getHaving() {
        return null;
    }

    public DBOperationParam orderBy(String column, Order order) {
        // Each term ends in ", " so further terms can follow; getOrderBy strips the last comma.
        orderBy.append(column + (order == Order.ASC ? " asc, " : " desc, "));
        return this;
    }

    public DBOperationParam limit(int offset, int rows) {
        // Stored as "offset,rows", e.g. limit(20, 10) gives "20,10".
        limit.append(offset + "," + rows);
        return this;
    }

    public static enum Order {
        ASC, DESC;
    }

}
