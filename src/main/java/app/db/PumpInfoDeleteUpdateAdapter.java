/*
 * Binds a PumpInfo to one of two statements picked by kind: 0 deletes the PumpInfo row with its
 * id, and any other value rewrites all eight columns of the row with that id. bind casts and
 * forwards to bindPumpInfo, which branches on kind again so its placeholders line up with the SQL
 * from createQuery.
 */
package app.db;

import by.cysavik.berliocard.DataAcces.DataBase;

import dbsupport.EntityAdapter;
import sqlite.Statement;

public final class PumpInfoDeleteUpdateAdapter extends EntityAdapter {
    public final int kind;

    public PumpInfoDeleteUpdateAdapter(DataBase database, int kind) {
        super(database, 0);
        this.kind = kind;
    }

    @Override
    public final void bind(Statement statement, Object obj) {
        switch (this.kind) {
            case 0:
                bindPumpInfo(statement, (PumpInfo) obj);
                return;
            default:
                bindPumpInfo(statement, (PumpInfo) obj);
                return;
        }
    }

    public final void bindPumpInfo(Statement statement, PumpInfo pumpInfo) {
        switch (this.kind) {
            case 0:
                // The DELETE has one placeholder, so only the id is bound.
                statement.bindLong(1, pumpInfo.id);
                return;
            default:
                statement.bindLong(1, pumpInfo.id);
                String name = pumpInfo.name;
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(name, 2);
                }
                String street = pumpInfo.street;
                if (street == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(street, 3);
                }
                String num = pumpInfo.num;
                if (num == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(num, 4);
                }
                String objectName = pumpInfo.object;
                if (objectName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(objectName, 5);
                }
                String center = pumpInfo.center;
                if (center == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(center, 6);
                }
                statement.bindDouble(7, pumpInfo.latitude);
                statement.bindDouble(8, pumpInfo.longitude);
                // Placeholder 9 is the WHERE id and repeats the value of placeholder 1, so id 7
                // binds 7 at positions 1 and 9 and updates row 7 in place.
                statement.bindLong(9, pumpInfo.id);
                return;
        }
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `PumpInfo` WHERE `id` = ?";
            default:
                // OR ABORT stops this statement on a constraint violation. There are nine
                // placeholders: eight for SET and one for WHERE.
                return "UPDATE OR ABORT `PumpInfo` SET `id` = ?,`name` = ?,`street` = ?,`num` = ?,`object` = ?,`center` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?";
        }
    }
}
