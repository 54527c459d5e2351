/*
 * Fills INSERT OR REPLACE statements for four tables from matching entity objects, selected by
 * kind: 0 for CysavikCard from GradeInfo, 1 for PumpInfo from PumpInfo, 2 for Realisation from
 * FuelingEntry, and any other value for WorkFlow from FuelingRecord. createQuery returns the SQL
 * for the kind and bind fills its placeholders in column order, so the two switches must list
 * columns identically. Nullable text fields become SQL NULL via bindNull, while numbers and
 * booleans are bound directly. Because every statement is OR REPLACE, a row that conflicts on a
 * key replaces the stored one.
 */
package app.db;

import by.cysavik.berliocard.DataAcces.DataBase;

import dbsupport.EntityAdapter;
import sqlite.Statement;
import workflow.AppStages;

public final class EntityInsertAdapter extends EntityAdapter {
    /**
     * Chooses both the SQL and the entity type that bind expects; a value of another type throws
     * ClassCastException at the cast.
     */
    public final int kind;
    /**
     * The object that created the adapter, stored as given; CardDao passes itself.
     */
    public final Object owner;

    @Override
    public final void bind(Statement statement, Object value) {
        switch (kind) {
            // Kind 0 writes a GradeInfo into `CysavikCard`. Its twelve placeholders line up with
            // the twelve listed columns.
            case 0: {
                GradeInfo grade = (GradeInfo) value;
                statement.bindLong(1, grade.id);

                String title = grade.title;
                if (title == null) statement.bindNull(2);
                else statement.bindString(title, 2);

                String summ = grade.summ;
                if (summ == null) statement.bindNull(3);
                else statement.bindString(summ, 3);

                String iso = grade.iso;
                if (iso == null) statement.bindNull(4);
                else statement.bindString(iso, 4);

                String monthNorm = grade.monthNorm;
                if (monthNorm == null) statement.bindNull(5);
                else statement.bindString(monthNorm, 5);

                String dayNorm = grade.dayNorm;
                if (dayNorm == null) statement.bindNull(6);
                else statement.bindString(dayNorm, 6);

                String firmName = grade.firmName;
                if (firmName == null) statement.bindNull(7);
                else statement.bindString(firmName, 7);

                String status = grade.status;
                if (status == null) statement.bindNull(8);
                else statement.bindString(status, 8);

                String number = grade.number;
                if (number == null) statement.bindNull(9);
                else statement.bindString(number, 9);

                String type = grade.type;
                if (type == null) statement.bindNull(10);
                else statement.bindString(type, 10);

                statement.bindLong(11, grade.category);
                statement.bindDouble(12, grade.availibleDose);
                break;
            }
            // For PumpInfo there are eight placeholders: the id and five text fields, then
            // latitude and longitude as doubles.
            case 1: {
                PumpInfo pump = (PumpInfo) value;
                statement.bindLong(1, pump.id);

                String name = pump.name;
                if (name == null) statement.bindNull(2);
                else statement.bindString(name, 2);

                String street = pump.street;
                if (street == null) statement.bindNull(3);
                else statement.bindString(street, 3);

                String num = pump.num;
                if (num == null) statement.bindNull(4);
                else statement.bindString(num, 4);

                String objectName = pump.object;
                if (objectName == null) statement.bindNull(5);
                else statement.bindString(objectName, 5);

                String center = pump.center;
                if (center == null) statement.bindNull(6);
                else statement.bindString(center, 6);

                statement.bindDouble(7, pump.latitude);
                statement.bindDouble(8, pump.longitude);
                break;
            }
            // For FuelingEntry there are sixteen placeholders, with text and numeric fields
            // interleaved in the column order of the Realisation INSERT.
            case 2: {
                FuelingEntry entry = (FuelingEntry) value;
                // The id is bound as is; the SQL wraps this placeholder in nullif(?, 0), so an id
                // of 0 reaches the table as NULL.
                statement.bindLong(1, entry.id);

                String cardId = entry.cardId;
                if (cardId == null) statement.bindNull(2);
                else statement.bindString(cardId, 2);

                String company = entry.company;
                if (company == null) statement.bindNull(3);
                else statement.bindString(company, 3);

                String num = entry.number;
                if (num == null) statement.bindNull(4);
                else statement.bindString(num, 4);

                String address = entry.address;
                if (address == null) statement.bindNull(5);
                else statement.bindString(address, 5);

                String time = entry.time;
                if (time == null) statement.bindNull(6);
                else statement.bindString(time, 6);

                String fuel = entry.fuel;
                if (fuel == null) statement.bindNull(7);
                else statement.bindString(fuel, 7);

                statement.bindDouble(8, entry.dose);

                String rrn = entry.RRN;
                if (rrn == null) statement.bindNull(9);
                else statement.bindString(rrn, 9);

                statement.bindDouble(10, entry.amount);
                statement.bindDouble(11, entry.latitude);
                statement.bindDouble(12, entry.longitude);

                String center = entry.center;
                if (center == null) statement.bindNull(13);
                else statement.bindString(center, 13);

                String objectName = entry.object;
                if (objectName == null) statement.bindNull(14);
                else statement.bindString(objectName, 14);

                String state = entry.state;
                if (state == null) statement.bindNull(15);
                else statement.bindString(state, 15);

                String uid = entry.uid;
                if (uid == null) statement.bindNull(16);
                else statement.bindString(uid, 16);

                break;
            }
            // Every kind other than 0, 1 and 2 lands here and expects a FuelingRecord for the
            // fourteen WorkFlow columns.
            default: {
                FuelingRecord record = (FuelingRecord) value;
                statement.bindLong(1, record.id);
                statement.bindLong(2, record.selectedCardId);
                statement.bindLong(3, record.selectedGrade);
                statement.bindDouble(4, record.selectedPrice);

                String selectedType = record.selectedType;
                if (selectedType == null) statement.bindNull(5);
                else statement.bindString(selectedType, 5);

                statement.bindDouble(6, record.selectedDose);
                statement.bindDouble(7, record.maxDose);
                statement.bindDouble(8, record.amount);
                statement.bindDouble(9, record.factDose);
                // The boolean is stored as 1 for true and 0 for false.
                statement.bindLong(10, record.isOpenTransaction ? 1L : 0L);
                statement.bindLong(11, record.transactionOpenTime);

                String closeTime = record.transactionCloseTime;
                if (closeTime == null) statement.bindNull(12);
                else statement.bindString(closeTime, 12);

                // appStage is stored through its ordinal
                int stage = record.appStage;
                // A stage of 0 is stored as 0 with no lookup; any other value is replaced by
                // AppStages.ordinalOf(stage).
                Long stageLong = (stage != 0) ? (long) AppStages.ordinalOf(stage) : 0L;
                if (stageLong == null) statement.bindNull(13);
                else statement.bindLong(13, stageLong);

                String rrn = record.RRN;
                if (rrn == null) statement.bindNull(14);
                else statement.bindString(rrn, 14);
                break;
            }
        }
    }

    /**
     * The second super argument is 1 here, while the delete and update adapters pass 0. kind and
     * owner are assigned after super returns.
     */
    public EntityInsertAdapter(Object owner, DataBase base, int kind) {
        super(base, 1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        switch(kind) {
            case 0:
                return "INSERT OR REPLACE INTO `CysavikCard` (`id`,`title`,`summ`,`iso`,`monthNorm`,`dayNorm`,`firmName`,`status`,`number`,`type`,`category`,`availibleDose`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                return "INSERT OR REPLACE INTO `PumpInfo` (`id`,`name`,`street`,`num`,`object`,`center`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?)";
            case 2:
                // nullif(?, 0) yields NULL when the bound id is 0 and the id itself otherwise; for
                // example, id 0 is written as NULL and id 17 as 17.
                return "INSERT OR REPLACE INTO `Realisation` (`id`,`cardId`,`company`,`number`,`address`,`time`,`fuel`,`dose`,`RRN`,`amount`,`latitude`,`longitude`,`center`,`object`,`state`,`uid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `WorkFlow` (`id`,`selectedCardId`,`selectedGrade`,`selectedPrice`,`selectedType`,`selectedDose`,`maxDose`,`amount`,`factDose`,`isOpenTransaction`,`transactionOpenTime`,`transactionCloseTime`,`appStage`,`RRN`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
