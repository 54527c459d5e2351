/*
 * Binds a GradeInfo to one of two CysavikCard statements picked by kind: 0 deletes the row with
 * the card's id, and any other value overwrites all twelve columns of the row whose id matches.
 * bind only casts and forwards to bindCard. bindCard switches on kind again, so the placeholders
 * it fills match the SQL that createQuery returns for the same kind.
 */
package app.db;

import by.cysavik.berliocard.DataAcces.DataBase;

import dbsupport.EntityAdapter;
import sqlite.Statement;

public final class CardDeleteUpdateAdapter extends EntityAdapter {
    /**
     * Fixed at construction; bind, bindCard and createQuery all branch on it and must agree.
     */
    public final int kind;

    public CardDeleteUpdateAdapter(DataBase database, int kind) {
        super(database, 0);
        this.kind = kind;
    }

    @Override
    public final void bind(Statement statement, Object obj) {
        switch (this.kind) {
            case 0:
                bindCard(statement, (GradeInfo) obj);
                return;
            default:
                bindCard(statement, (GradeInfo) obj);
                return;
        }
    }

    /**
     * For kind 0, only placeholder 1, the id, is bound. Otherwise, positions 1 to 12 follow the
     * SET list in order, and null text fields are bound through bindNull so the column is written
     * as SQL NULL.
     */
    public final void bindCard(Statement statement, GradeInfo entity) {
        switch (this.kind) {
            case 0:
                statement.bindLong(1, entity.id);
                return;
            default:
                statement.bindLong(1, entity.id);
                String title = entity.title;
                if (title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(title, 2);
                }
                String summ = entity.summ;
                if (summ == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(summ, 3);
                }
                String iso = entity.iso;
                if (iso == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(iso, 4);
                }
                String monthNorm = entity.monthNorm;
                if (monthNorm == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(monthNorm, 5);
                }
                String dayNorm = entity.dayNorm;
                if (dayNorm == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(dayNorm, 6);
                }
                String firmName = entity.firmName;
                if (firmName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(firmName, 7);
                }
                String status = entity.status;
                if (status == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(status, 8);
                }
                String number = entity.number;
                if (number == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(number, 9);
                }
                String type = entity.type;
                if (type == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(type, 10);
                }
                statement.bindLong(11, entity.category);
                statement.bindDouble(12, entity.availibleDose);
                // Placeholder 13 is the WHERE id and gets the same value as placeholder 1, so the
                // row is found and keeps its id: a card with id 42 binds 42 at both positions.
                statement.bindLong(13, entity.id);
                return;
        }
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `CysavikCard` WHERE `id` = ?";
            default:
                // OR ABORT makes a constraint violation abort this statement; an id that matches
                // no row updates nothing.
                return "UPDATE OR ABORT `CysavikCard` SET `id` = ?,`title` = ?,`summ` = ?,`iso` = ?,`monthNorm` = ?,`dayNorm` = ?,`firmName` = ?,`status` = ?,`number` = ?,`type` = ?,`category` = ?,`availibleDose` = ? WHERE `id` = ?";
        }
    }
}
