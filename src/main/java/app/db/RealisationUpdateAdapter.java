package app.db;

import by.cysavik.berliocard.DataAcces.DataBase;

import dbsupport.EntityAdapter;
import sqlite.Statement;

/**
 * Updates every column of the `Realisation` row with the entry's id.
 */
public final class RealisationUpdateAdapter extends EntityAdapter {
    // Binds the sixteen columns in the order the `Realisation` insert (kind 2) lists them.
    private final EntityInsertAdapter columns;

    public RealisationUpdateAdapter(DataBase database) {
        super(database, 0);
        // There is no owner; only the insert adapter's column binding is reused.
        this.columns = new EntityInsertAdapter(null, database, 2);
    }

    @Override
    public final void bind(Statement statement, Object obj) {
        columns.bind(statement, obj);
        // Parameters 1 to 16 are the SET columns, id included, and 17 is the WHERE id.
        statement.bindLong(17, ((FuelingEntry) obj).id);
    }

    @Override
    public final String createQuery() {
        // Under OR ABORT, a constraint failure rolls back only this statement.
        return "UPDATE OR ABORT `Realisation` SET `id` = ?,`cardId` = ?,`company` = ?,`number` = ?,`address` = ?,`time` = ?,`fuel` = ?,`dose` = ?,`RRN` = ?,`amount` = ?,`latitude` = ?,`longitude` = ?,`center` = ?,`object` = ?,`state` = ?,`uid` = ? WHERE `id` = ?";
    }
}
