/*
 * Supplies the SQL for a shared PumpInfo delete statement: kind 0 removes the row whose id is
 * bound to the placeholder, and any other kind removes every row.
 */
package app.db;

import by.cysavik.berliocard.DataAcces.DataBase;

import sqlstatement.SharedStatement;

public final class PumpInfoDeleteQuery extends SharedStatement {
    public final int kind;

    public PumpInfoDeleteQuery(DataBase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM PumpInfo WHERE id = ?";
            default:
                return "DELETE FROM PumpInfo";
        }
    }
}
