/*
 * Immutable description of a SQLite selection: a where clause with ? placeholders, the matching
 * bind arguments, and an order-by string. Queries are assembled through QueryBuilder, started from
 * one of the static builder methods with a first equality condition. Each and call adds one
 * condition, and each order call adds one sort term. build joins the conditions with AND and the
 * sort terms with commas.
 */
package solid.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class Query {

    private String where;
    private String[] args;
    private String order;

    public static QueryBuilder builder(String arg, String value) {
        return new QueryBuilder().and(arg, value);
    }

    /**
     * Numeric values are turned into strings because SQLite bind arguments are passed as strings
     * here.
     */
    public static QueryBuilder builder(String arg, int value) {
        return new QueryBuilder().and(arg, value);
    }

    public static QueryBuilder builder(String arg, long value) {
        return new QueryBuilder().and(arg, value);
    }

    Query(String where, String[] args, String order) {
        this.where = where;
        this.args = args;
        this.order = order;
    }

    public String where() {
        return where;
    }

    public String[] args() {
        return args;
    }

    public String order() {
        return order;
    }

    public static final class QueryBuilder {

        private List<String> args = new ArrayList<String>();
        private List<String> values = new ArrayList<String>();
        private List<String> conditions = new ArrayList<String>();
        private List<String> orderArgs = new ArrayList<String>();
        private List<String> orderValues = new ArrayList<String>();

        /**
         * int and long overloads convert the value with String.valueOf before it is added as a
         * bind argument.
         */
        public QueryBuilder and(String arg, int value) {
            return and(arg, String.valueOf(value));
        }

        public QueryBuilder and(String arg, long value) {
            return and(arg, String.valueOf(value));
        }

        public QueryBuilder and(String arg, String value) {
            // The default comparison is equality.
            return and(arg, value, "=");
        }

        public QueryBuilder and(String arg, int value, String condition) {
            return and(arg, String.valueOf(value), condition);
        }

        public QueryBuilder and(String arg, long value, String condition) {
            return and(arg, String.valueOf(value), condition);
        }

        /**
         * The condition text is placed directly between column and placeholder with no spaces. For
         * example, and("age", 18, ">") contributes age>? and the bind value "18".
         */
        public QueryBuilder and(String arg, String value, String condition) {
            // Empty or null column names and values are rejected with IllegalStateException, so
            // every placeholder has a non-empty argument.
            if (TextUtils.isEmpty(arg) || TextUtils.isEmpty(value)) {
                throw new IllegalStateException(String.format("arg & value cannot be empty: arg => %s, value => %s", arg, value));
            }
            this.args.add(arg);
            this.values.add(value);
            this.conditions.add(condition);
            return this;
        }

        /**
         * The value is the sort direction text appended after the column, such as ASC or DESC.
         */
        public QueryBuilder order(String orderArg, String value) {
            if (TextUtils.isEmpty(orderArg) || TextUtils.isEmpty(value)) {
                throw new IllegalStateException(String.format("arg & value cannot be empty: arg => %s, value => %s", orderArg, value));
            }
            this.orderArgs.add(orderArg);
            this.orderValues.add(value);
            return this;
        }

        public Query build() {
            String where = null, order = null;
            String[] whereArgs = null;

            if (args.size() != values.size()) {
                throw new IllegalStateException("length of args and values must be the same");
            }

            // Example: builder("id", 5).and("age", 18, ">") gives the where clause id=? AND age>?
            // and the arguments {"5", "18"}.
            if (args.size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(args.get(0)).append(conditions.get(0)).append("?");
                for (int i = 1; i < args.size(); i++) {
                    builder.append(" AND ");
                    builder.append(args.get(i)).append(conditions.get(i)).append("?");
                }
                where = builder.toString();
            }

            // With no conditions, where and whereArgs both stay null, which SQLite treats as
            // matching all rows.
            if (args.size() > 0) {
                whereArgs = new String[values.size()];
                values.toArray(whereArgs);
            }

            if (orderArgs.size() != orderValues.size()) {
                throw new IllegalStateException("length of orderArgs and orderValues must be the same");
            }

            // Example: order("name", "ASC").order("date", "DESC") gives name ASC, date DESC. With
            // no terms, order stays null.
            if (orderArgs.size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(orderArgs.get(0)).append(" ").append(orderValues.get(0));
                for (int i = 1; i < orderArgs.size(); i++) {
                    builder.append(", ");
                    builder.append(orderArgs.get(i)).append(" ").append(orderValues.get(i));
                }
                order = builder.toString();
            }

            return new Query(where, whereArgs, order);
        }
    }
}
