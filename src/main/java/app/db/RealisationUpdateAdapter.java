package app.db;

import by.cysavik.berliocard.DataAcces.DataBase;

import dbsupport.EntityAdapter;
import sqlite.Statement;

/**
 * Updates every column of the `Realisation` row with the entry's id.
 */
public final class RealisationUpdateAdapter extends EntityAdapter {
    public RealisationUpdateAdapter(DataBase database) {
        super(database, 0);
    }

    @Override
    public final void bind(Statement statement, Object obj) {
        FuelingEntry entry = (FuelingEntry) obj;
        statement.bindLong(1, entry.id);
        bindText(statement, 2, entry.cardId);
        bindText(statement, 3, entry.company);
        bindText(statement, 4, entry.number);
        bindText(statement, 5, entry.address);
        bindText(statement, 6, entry.time);
        bindText(statement, 7, entry.fuel);
        statement.bindDouble(8, entry.dose);
        bindText(statement, 9, entry.RRN);
        statement.bindDouble(10, entry.amount);
        statement.bindDouble(11, entry.latitude);
        statement.bindDouble(12, entry.longitude);
        bindText(statement, 13, entry.center);
        bindText(statement, 14, entry.object);
        bindText(statement, 15, entry.state);
        bindText(statement, 16, entry.uid);
        statement.bindLong(17, entry.id);
    }

    private static void bindText(Statement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(value, index);
        }
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `Realisation` SET `id` = ?,`cardId` = ?,`company` = ?,`number` = ?,`address` = ?,`time` = ?,`fuel` = ?,`dose` = ?,`RRN` = ?,`amount` = ?,`latitude` = ?,`longitude` = ?,`center` = ?,`object` = ?,`state` = ?,`uid` = ? WHERE `id` = ?";
    }
}
