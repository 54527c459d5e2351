// Stand-in for Room's InvalidationTracker: the database asks it to refresh after each outermost transaction.
package room;

import by.cysavik.berliocard.DataAcces.DataBase;

import sqlite.SupportDatabase;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ServiceHolder {
    public final DataBase database;
    public final String[] tableNames;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    // No table observer exists, so a refresh only clears the pending flag.
    public final Runnable refreshRunnable = () -> pendingRefresh.set(false);

    public ServiceHolder(DataBase database, Map<String, String> shadowTablesMap, Map<String, Set<String>> viewTables, String... tableNames) {
        this.database = database;
        this.tableNames = tableNames;
    }

    /**
     * Empty here; Room's tracker creates table triggers at this point.
     */
    public void syncTriggers(SupportDatabase db) {
    }
}
