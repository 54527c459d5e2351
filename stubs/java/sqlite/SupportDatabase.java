// Stand-in for androidx.sqlite's SupportSQLiteDatabase (FrameworkSQLiteDatabase): wraps a platform SQLiteDatabase.
package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

/**
 * A final class here, where androidx.sqlite's SupportSQLiteDatabase is an interface.
 */
public final class SupportDatabase {
    public final SQLiteDatabase database;

    public SupportDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        database.beginTransactionNonExclusive();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return database.isWriteAheadLoggingEnabled();
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public Statement compileStatement(String sql) {
        return new Statement(database.compileStatement(sql));
    }

    public Cursor query(SupportSQLiteQuery query) {
        return query(query, null);
    }

    // The query binds its own typed arguments once the platform has compiled it.
    public Cursor query(SupportSQLiteQuery query, CancellationSignal signal) {
        return database.rawQueryWithFactory((db, driver, editTable, program) -> {
            // This stub passes the platform SQLiteProgram straight to bindTo, where
            // androidx.sqlite first wraps it as a SupportSQLiteProgram.
            query.bindTo(program);
            return new SQLiteCursor(driver, editTable, program);
        }, query.getSql(), new String[0], null, signal);
    }
}
