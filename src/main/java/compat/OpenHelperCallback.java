/*
 * Holds the SQL for the four tables of DataBase_Impl, which are CysavikCard, PumpInfo, Realisation
 * and WorkFlow. createAllTables and dropAllTables work on the same four names. onOpen stores the
 * opened connection on the DataBase_Impl, so later calls go through it.
 */
package compat;

import by.cysavik.berliocard.DataAcces.DataBase_Impl;

import sqlite.SupportDatabase;

/**
 * The schema of DataBase_Impl: its four tables, created on first open and dropped on an upgrade.
 */
public final class OpenHelperCallback {
    /**
     * Schema number reported for these statements; it is the same, 2, for every instance.
     */
    public final int version = 2;
    public final DataBase_Impl database;

    public OpenHelperCallback(DataBase_Impl database) {
        this.database = database;
    }

    public void createAllTables(SupportDatabase db) {
        // The id has no AUTOINCREMENT, so each insert must supply it. category and availibleDose
        // are NOT NULL and need a value on every row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CysavikCard` (`id` INTEGER NOT NULL, `title` TEXT, `summ` TEXT, `iso` TEXT, `monthNorm` TEXT, `dayNorm` TEXT, `firmName` TEXT, `status` TEXT, `number` TEXT, `type` TEXT, `category` INTEGER NOT NULL, `availibleDose` REAL NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PumpInfo` (`id` INTEGER NOT NULL, `name` TEXT, `street` TEXT, `num` TEXT, `object` TEXT, `center` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, PRIMARY KEY(`id`))");
        // This is the only one of the four tables whose id is AUTOINCREMENT, so the database
        // assigns row ids here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Realisation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardId` TEXT, `company` TEXT, `number` TEXT, `address` TEXT, `time` TEXT, `fuel` TEXT, `dose` REAL NOT NULL, `RRN` TEXT, `amount` REAL NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `center` TEXT, `object` TEXT, `state` TEXT, `uid` TEXT)");
        // appStage is the one nullable INTEGER column, so a row may have no stage.
        // transactionOpenTime is an INTEGER while transactionCloseTime is TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkFlow` (`id` INTEGER NOT NULL, `selectedCardId` INTEGER NOT NULL, `selectedGrade` INTEGER NOT NULL, `selectedPrice` REAL NOT NULL, `selectedType` TEXT, `selectedDose` REAL NOT NULL, `maxDose` REAL NOT NULL, `amount` REAL NOT NULL, `factDose` REAL NOT NULL, `isOpenTransaction` INTEGER NOT NULL, `transactionOpenTime` INTEGER NOT NULL, `transactionCloseTime` TEXT, `appStage` INTEGER, `RRN` TEXT, PRIMARY KEY(`id`))");
    }

    public void dropAllTables(SupportDatabase db) {
        // No table references another in the schema above, so the drop order carries no
        // constraint. IF EXISTS lets a drop run on a database that lacks some tables.
        db.execSQL("DROP TABLE IF EXISTS `CysavikCard`");
        db.execSQL("DROP TABLE IF EXISTS `PumpInfo`");
        db.execSQL("DROP TABLE IF EXISTS `Realisation`");
        db.execSQL("DROP TABLE IF EXISTS `WorkFlow`");
    }

    public void onOpen(SupportDatabase db) {
        // Later queries use this stored connection, so it must be set before any DAO work.
        database.database = db;
    }
}
