// Stand-in for Room's RoomSQLiteQuery: a read query holding its arguments until the cursor is compiled.
package dbsupport;

import android.database.sqlite.SQLiteProgram;

import sqlite.SupportSQLiteQuery;

public final class QueryStatement implements SupportSQLiteQuery {
    private final String sql;
    // index 0 unused; a null slot is bound as NULL
    private final Long[] longArgs;

    private QueryStatement(String sql, int argCount) {
        this.sql = sql;
        this.longArgs = new Long[argCount + 1];
    }

    public static QueryStatement acquire(String sql, int argCount) {
        // Unlike Room, which reuses pooled queries, this always creates one.
        return new QueryStatement(sql, argCount);
    }

    public void bindLong(int index, long value) {
        longArgs[index] = value;
    }

    public void release() {
        java.util.Arrays.fill(longArgs, null);
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public void bindTo(SQLiteProgram program) {
        for (int i = 1; i < longArgs.length; i++) {
            if (longArgs[i] == null) {
                program.bindNull(i);
            } else {
                program.bindLong(i, longArgs[i]);
            }
        }
    }
}
