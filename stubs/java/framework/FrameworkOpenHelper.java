// Stand-in for androidx.sqlite's FrameworkSQLiteOpenHelper: a platform SQLiteOpenHelper driven by Room's callback.
package framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import room.OpenHelperDelegate;
import sqlite.OpenHelper;
import sqlite.SupportDatabase;

public final class FrameworkOpenHelper implements OpenHelper {
    private final Helper helper;

    public FrameworkOpenHelper(Context context, String name, OpenHelperDelegate callback, boolean noBackupDirectory, boolean useNoBackupDirectory) {
        // Both no-backup flags are ignored; androidx can place the file in the no-backup
        // directory.
        this.helper = new Helper(context, name, callback);
    }

    @Override
    public SupportDatabase getWritableDatabase() {
        return helper.wrap(helper.getWritableDatabase());
    }

    static final class Helper extends SQLiteOpenHelper {
        private final OpenHelperDelegate callback;
        private SupportDatabase wrapped;

        Helper(Context context, String name, OpenHelperDelegate callback) {
            super(context, name, null, callback.version);
            this.callback = callback;
        }

        synchronized SupportDatabase wrap(SQLiteDatabase db) {
            if (wrapped == null || wrapped.database != db) {
                wrapped = new SupportDatabase(db);
            }
            return wrapped;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            callback.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            callback.onOpen(wrap(db));
        }
    }
}
