/*
 * Pairs the database with a kind-2 insert adapter, the adapter whose column order the
 * `Realisation` update also binds.
 */
package app.db;

import by.cysavik.berliocard.DataAcces.DataBase;

/**
 * Writes fuelling entries into the `Realisation` table.
 */
public final class FuelingRepository {
    public final DataBase database;
    public final EntityInsertAdapter dao;

    public FuelingRepository(DataBase database) {
        this.database = database;
        this.dao = new EntityInsertAdapter(this, database, 2);
    }
}
