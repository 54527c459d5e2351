// Stand-in for Room's SharedSQLiteStatement: one compiled statement reused while no other caller holds it.
package sqlstatement;

import by.cysavik.berliocard.DataAcces.DataBase;

import sqlite.Statement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedStatement {
    public final DataBase database;
    private final AtomicBoolean inUse = new AtomicBoolean(false);
    private volatile Statement statement;

    public SharedStatement(DataBase database) {
        this.database = database;
    }

    public abstract String createQuery();

    public Statement acquire() {
        database.assertNotMainThread();
        if (!inUse.compareAndSet(false, true)) {
            return compile();
        }
        if (statement == null) {
            statement = compile();
        }
        return statement;
    }

    public void release(Statement used) {
        if (used == statement) {
            used.clearBindings();
            inUse.set(false);
        }
    }

    private Statement compile() {
        return database.getOpenHelper().getWritableDatabase().compileStatement(createQuery());
    }
}
