/*
 * Base for a Room-style database that holds the open helper, the query executor and an
 * invalidation tracker, while subclasses supply the helper, the tracker and the DAOs. Transactions
 * run beginTransaction, then setTransactionSuccessful, then endTransaction. When the outermost
 * transaction ends, a tracker refresh is scheduled on the query executor. Queries and transaction
 * starts are refused on the main thread unless allowMainThreadQueries is set.
 */
package by.cysavik.berliocard.DataAcces;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import collections.EmptyList;
import collections.EmptyMap;
import collections.EmptySet;

import app.db.CardDao;
import app.db.DataStore;
import app.db.FuelingRepository;
import db.PumpInfoDao;

import room.DatabaseConfiguration;
import room.OpenHelperWrapper;
import room.ServiceHolder;

import runtime.Checks;

import sqlite.OpenHelper;
import sqlite.SupportDatabase;
import sqlite.SupportSQLiteQuery;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class DataBase {
    public final ReentrantReadWriteLock closeLock;
    public List<Object> callbacks;
    public final ThreadLocal<Integer> suspendingTransactionId;
    public final ServiceHolder invalidationTracker;
    public final LinkedHashMap typeConverterMap;
    public boolean allowMainThreadQueries;
    public Executor queryExecutor;
    public volatile SupportDatabase database;
    public OpenHelper openHelper;
    public final LinkedHashMap sharedMap;

    public DataBase() {
        // The abstract factory runs inside the base constructor, before any subclass field
        // initializers have run, so implementations must not rely on subclass fields.
        this.invalidationTracker = this.createInvalidationTracker();
        this.sharedMap = new LinkedHashMap();
        this.closeLock = new ReentrantReadWriteLock();
        this.suspendingTransactionId = new ThreadLocal();
        Checks.checkExpressionNotNull(Collections.synchronizedMap(new LinkedHashMap()), "synchronizedMap(mutableMapOf())");
        this.typeConverterMap = new LinkedHashMap();
    }

    public final void assertNotMainThread() {
        if (!this.allowMainThreadQueries) {
            // The main thread is found by comparing the main Looper's thread with the current one.
            boolean onMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
            if (onMainThread) {
                throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
            }
        }

    }

    public final void assertNotSuspendingTransaction() {
        // Throws only when the writable database has no open transaction but this thread still
        // carries a suspending transaction id.
        if (!this.getOpenHelper().getWritableDatabase().inTransaction() && this.suspendingTransactionId.get() != null) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.");
        }
    }

    /** Walks down the chain of wrapping open helpers until one of the requested type is found. */
    public static Object unwrapOpenHelper(Class clazz, OpenHelper openHelper) {
        Object result;
        if (clazz.isInstance(openHelper)) {
            result = openHelper;
        } else if (openHelper instanceof OpenHelperWrapper) {
            result = unwrapOpenHelper(clazz, ((OpenHelperWrapper)openHelper).getDelegate());
        } else {
            // Returns null when the chain ends at a helper that is neither the requested type nor
            // a wrapper.
            result = null;
        }

        return result;
    }

    public List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        Checks.checkParameterNotNull(autoMigrationSpecs, "autoMigrationSpecs");
        // By default there are no auto migrations; subclasses override this to supply them.
        return (List)EmptyList.INSTANCE;
    }



    public abstract ServiceHolder createInvalidationTracker();

    public abstract OpenHelper createOpenHelper(DatabaseConfiguration config);

    public final void endTransaction() {
        this.internalEndTransaction();
    }

    public final void internalEndTransaction() {
        this.getOpenHelper().getWritableDatabase().endTransaction();
        // With nested transactions, inTransaction stays true until the outermost one ends, so only
        // that final end schedules a refresh.
        if (!this.getOpenHelper().getWritableDatabase().inTransaction()) {
            ServiceHolder tracker = this.invalidationTracker;
            // The compareAndSet lets only one refresh be queued until pendingRefresh is reset to
            // false.
            if (tracker.pendingRefresh.compareAndSet(false, true)) {
                Executor executor = tracker.database.queryExecutor;
                if (executor == null) {
                    // The tracker's database must have its queryExecutor set before any
                    // transaction ends.
                    Checks.throwUninitializedProperty("internalQueryExecutor");
                    throw null;
                }
                executor.execute(tracker.refreshRunnable);
            }
        }
    }

    /**
     * openHelper must be assigned before any database access, or the property check throws.
     */
    public final OpenHelper getOpenHelper() {
        OpenHelper helper = this.openHelper;
        if (helper != null) {
            return helper;
        } else {
            Checks.throwUninitializedProperty("internalOpenHelper");
            throw null;
        }
    }

    public Map getRequiredTypeConverters() {
        return (Map)EmptyMap.INSTANCE;
    }

    public Set getRequiredAutoMigrationSpecs() {
        return (Set)EmptySet.INSTANCE;
    }

    public final void internalBeginTransaction() {
        this.assertNotMainThread();
        SupportDatabase writableDatabase = this.getOpenHelper().getWritableDatabase();
        this.invalidationTracker.syncTriggers(writableDatabase);
        // With write-ahead logging, a non-exclusive begin lets readers continue during the write;
        // otherwise an exclusive transaction is started.
        if (writableDatabase.isWriteAheadLoggingEnabled()) {
            writableDatabase.beginTransactionNonExclusive();
        } else {
            writableDatabase.beginTransaction();
        }

    }

    public abstract CardDao cardDao();

    public abstract PumpInfoDao pumpInfoDao();

    public abstract FuelingRepository workFlowDao();

    public abstract DataStore realisationDao();

    public final Cursor query(SupportSQLiteQuery sqlQuery, CancellationSignal signal) {
        this.assertNotMainThread();
        this.assertNotSuspendingTransaction();
        // The cancellable query overload is used only when a signal is supplied.
        if(signal!=null){
            return this.getOpenHelper().getWritableDatabase().query(sqlQuery,signal);
        }
        else {
            return this.getOpenHelper().getWritableDatabase().query(sqlQuery);
        }

    }


    public final void setTransactionSuccessful() {
        this.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
    }

    public final void beginTransaction() {
        // internalBeginTransaction repeats this check, so it runs twice on this path.
        this.assertNotMainThread();
        this.internalBeginTransaction();
    }
}
