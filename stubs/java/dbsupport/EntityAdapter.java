// Stand-in for Room's EntityInsertionAdapter and EntityDeletionOrUpdateAdapter: binds an entity into the shared statement and runs it.
package dbsupport;

import by.cysavik.berliocard.DataAcces.DataBase;

import sqlite.Statement;
import sqlstatement.SharedStatement;

public abstract class EntityAdapter extends SharedStatement {
    // 1 for insertion adapters, 0 for deletion or update adapters
    public final int operation;

    public EntityAdapter(DataBase database, int operation) {
        super(database);
        this.operation = operation;
    }

    public abstract void bind(Statement statement, Object entity);

    public final long insert(Object entity) {
        Statement statement = acquire();
        try {
            bind(statement, entity);
            return statement.executeInsert();
        } finally {
            release(statement);
        }
    }

    // Deletes or updates the entity's row; returns the number of rows changed.
    public final int handle(Object entity) {
        Statement statement = acquire();
        try {
            bind(statement, entity);
            return statement.executeUpdateDelete();
        } finally {
            release(statement);
        }
    }
}
