package by.cysavik.berliocard;

import android.app.Application;
import android.content.Context;

import by.cysavik.berliocard.DataAcces.DataBase;
import by.cysavik.berliocard.DataAcces.DataBase_Impl;

import room.DatabaseConfiguration;

import java.util.Date;
import java.util.concurrent.Executors;

import androidx.activity.ActionRunnable;

import app.ui.QueuedTask;
import app.ui.TaskExecutor;

import settings.AppSettings;

public class MainApplication extends Application {
    public static final String DATABASE_NAME = "main.db";

    public static MainApplication instance;
    public DataBase database;
    public static AppSettings settings;
    /**
     * Starts at the epoch, earlier than any real sync time.
     */
    public Date lastSync = new Date(0);
    public QueuedTask syncTask;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        database = openDatabase(this, DATABASE_NAME);
        settings = new AppSettings();
        // Runs sync on the shared worker at once and then every 1000 ms; the handle is kept so
        // onTerminate can cancel it.
        syncTask = TaskExecutor.enqueueTask(1000, this::sync, "Sync");
    }

    /** One pass of the fuelling sync (ActionRunnable case 9); a failed pass must not stop the shared worker. */
    public final void sync() {
        try {
            new ActionRunnable(9, this).run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        // Null if onCreate did not reach the enqueue.
        if (syncTask != null) {
            syncTask.cancel();
        }
        super.onTerminate();
    }

    /** Opens the app's database; a null name keeps it in memory. Tables are made on first use. */
    public static DataBase openDatabase(Context context, String name) {
        DataBase_Impl db = new DataBase_Impl();
        db.openHelper = db.createOpenHelper(new DatabaseConfiguration(context, name, null));
        // One daemon thread runs queued queries one after another in submission order, and it
        // never keeps the process alive.
        db.queryExecutor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "database");
            thread.setDaemon(true);
            return thread;
        });
        // The screens read and write on the UI thread.
        db.allowMainThreadQueries = true;
        return db;
    }
}
