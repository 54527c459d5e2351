// Stand-in for Room's RoomOpenHelper: the open helper's callback that runs the generated schema code.
package room;

import compat.OpenHelperCallback;
import sqlite.SupportDatabase;

public final class OpenHelperDelegate {
    public final DatabaseConfiguration configuration;
    public final OpenHelperCallback delegate;
    public final int version;

    public OpenHelperDelegate(DatabaseConfiguration configuration, OpenHelperCallback delegate) {
        this.configuration = configuration;
        this.delegate = delegate;
        this.version = delegate.version;
    }

    public void onCreate(SupportDatabase db) {
        // Unlike Room, no schema identity hash is written or checked.
        delegate.createAllTables(db);
    }

    // No migration is known, so an older schema is dropped and created again.
    public void onUpgrade(SupportDatabase db, int oldVersion, int newVersion) {
        delegate.dropAllTables(db);
        delegate.createAllTables(db);
    }

    public void onOpen(SupportDatabase db) {
        delegate.onOpen(db);
    }
}
