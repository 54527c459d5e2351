// Stand-in for androidx.sqlite's SupportSQLiteStatement (FrameworkSQLiteStatement): wraps a platform SQLiteStatement.
package sqlite;

import android.database.sqlite.SQLiteStatement;

/**
 * A final class here, where androidx.sqlite has an interface whose bindString takes the index
 * first.
 */
public final class Statement {
    private final SQLiteStatement statement;

    public Statement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    // The value comes first, as the adapters call it.
    public void bindString(String value, int index) {
        statement.bindString(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
