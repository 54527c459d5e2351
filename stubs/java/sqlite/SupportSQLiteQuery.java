// Stand-in for androidx.sqlite's SupportSQLiteQuery: SQL text whose arguments are bound onto the compiled program.
package sqlite;

import android.database.sqlite.SQLiteProgram;

public interface SupportSQLiteQuery {
    String getSql();

    /**
     * Takes the platform program, unlike androidx, which binds to a SupportSQLiteProgram.
     */
    void bindTo(SQLiteProgram program);
}
