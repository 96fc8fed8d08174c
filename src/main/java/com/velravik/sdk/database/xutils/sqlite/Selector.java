package com.velravik.sdk.database.xutils.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A query for the rows of one entity class: {@code Selector.from(X.class).where("a", "=", 1)
 * .and("b", "=", "x")}. Values go to the database as parameters, never into the SQL text.
 */
public class Selector {
    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final Class<?> entityType;
    private final List<String> columns = new ArrayList<>();
    private final List<String> operators = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String operator, Object value) {
        if (!columns.isEmpty()) {
            throw new IllegalStateException("where() comes first and once; add conditions with and()");
        }
        return and(column, operator, value);
    }

    public Selector and(String column, String operator, Object value) {
        String op = operator == null ? "" : operator.trim().toUpperCase();
        if (!OPERATORS.contains(op)) {
            throw new IllegalArgumentException("unsupported operator " + operator);
        }
        if (value == null && !op.equals("=") && !op.equals("!=") && !op.equals("<>")) {
            throw new IllegalArgumentException("null can only be compared with = or !=");
        }
        columns.add(column);
        operators.add(op);
        values.add(value);
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The columns the conditions name, in order. */
    public List<String> getColumns() {
        return Collections.unmodifiableList(columns);
    }

    /**
     * The WHERE clause with one "?" per value (empty without conditions); a null value compared
     * with "=" or "!=" becomes IS NULL / IS NOT NULL.
     */
    public String getWhereClause() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            sb.append(i == 0 ? " WHERE " : " AND ").append('"').append(columns.get(i)).append('"');
            String op = operators.get(i);
            if (values.get(i) == null) {
                sb.append(op.equals("=") ? " IS NULL" : " IS NOT NULL");
            } else {
                sb.append(' ').append(op).append(" ?");
            }
        }
        return sb.toString();
    }

    /** The values for the "?" of getWhereClause(), as text. */
    public String[] getWhereArgs() {
        List<String> args = new ArrayList<>();
        for (Object value : values) {
            if (value instanceof Boolean) {
                args.add((Boolean) value ? "1" : "0");
            } else if (value != null) {
                args.add(String.valueOf(value));
            }
        }
        return args.toArray(new String[0]);
    }
}
