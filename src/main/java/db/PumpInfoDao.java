/*
 * Builds the statement objects for the PumpInfo table once for a given database and keeps them in
 * final fields. The same adapter and query classes are reused with an int that picks the variant.
 * Going by the field names, 0 is delete and 1 is update for the adapter, and 0 is by id and 1 is
 * all rows for the query.
 */
package db;

import app.db.EntityInsertAdapter;
import app.db.PumpInfoDeleteQuery;
import app.db.PumpInfoDeleteUpdateAdapter;

import by.cysavik.berliocard.DataAcces.DataBase;

/**
 * Holds the statements of the `PumpInfo` table, as CardDao does for cards.
 */
public final class PumpInfoDao {
    public final DataBase db;
    public final EntityInsertAdapter pumpInfoInsertAdapter;
    public final PumpInfoDeleteUpdateAdapter pumpInfoDeleteAdapter;
    public final PumpInfoDeleteUpdateAdapter pumpInfoUpdateAdapter;
    public final PumpInfoDeleteQuery pumpInfoDeleteByIdQuery;
    public final PumpInfoDeleteQuery pumpInfoDeleteAllQuery;

    public PumpInfoDao(DataBase database) {
        this.db = database;
        this.pumpInfoInsertAdapter = new EntityInsertAdapter(this, database, 1);
        this.pumpInfoDeleteAdapter = new PumpInfoDeleteUpdateAdapter(database, 0);
        this.pumpInfoUpdateAdapter = new PumpInfoDeleteUpdateAdapter(database, 1);
        this.pumpInfoDeleteByIdQuery = new PumpInfoDeleteQuery(database, 0);
        this.pumpInfoDeleteAllQuery = new PumpInfoDeleteQuery(database, 1);
    }
}
