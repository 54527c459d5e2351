/*
 * Supplies the SQL for a shared CysavikCard delete statement: kind 0 deletes the row whose id is
 * bound to the single placeholder, and any other kind deletes every row.
 */
package app.db;

import by.cysavik.berliocard.DataAcces.DataBase;

import sqlstatement.SharedStatement;

public final class CardDeleteQuery extends SharedStatement {
    public final int kind;

    public CardDeleteQuery(DataBase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM CysavikCard WHERE id = ?";
            default:
                return "DELETE FROM CysavikCard";
        }
    }
}
