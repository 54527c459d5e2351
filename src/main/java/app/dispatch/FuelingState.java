/*
 * Holds the fuelling in progress in process-wide static fields, with helpers around it: request
 * URL builders, decryption of server answers, preference writes and cursor shortcuts. Choosing a
 * new pump resets nozzle, price and fuel name and draws a fresh session reference. Choosing a card
 * also sets the selected type, while card, dose and maximum dose carry over. getLimit reads the
 * `WorkFlow` row instead of memory. Instance methods give defaults for subclasses.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.UUID;

import app.db.FuelingRecord;
import app.db.GradeInfo;
import app.db.PumpInfo;
import auth.token.CryptoUtil;
import events.Analytics;

import by.cysavik.berliocard.DataAcces.DataBase;
import by.cysavik.berliocard.MainApplication;

import sqlite.SupportSQLiteQuery;

public class FuelingState {
    public static final Object DEFAULT = new Object();

    // The fuelling in progress; the names follow the `WorkFlow` columns.
    private static volatile int appStage;
    /**
     * Like appStage, each field is volatile, so a single write is visible to other threads;
     * setters that change several fields write them one at a time.
     */
    private static volatile PumpInfo pumpInfo;
    private static volatile GradeInfo gradeInfo;
    private static volatile int selectedNozzle;
    private static volatile double dose;
    private static volatile double maxDose;
    private static volatile double price;
    private static volatile String fuelName = "";
    private static volatile String selectedType = "";
    /**
     * A random reference, drawn at class load and again for each new pump.
     */
    private static volatile String sessionReference = UUID.randomUUID().toString();

    /** The fuelling session the pump requests name: this fuelling's reference and the card paying. */
    public static final class Session {
        /**
         * clientId carries the session reference and unitId the paying card's number, or null when
         * there is no card.
         */
        public final String clientId;
        public final String unitId;

        public Session(String clientId, String unitId) {
            this.clientId = clientId;
            this.unitId = unitId;
        }
    }

    public static int getAppStage() {
        return appStage;
    }

    public static void setAppStage(int stage) {
        appStage = stage;
    }

    public static PumpInfo getPumpInfo() {
        return pumpInfo;
    }

    /** A scanned pump starts a new fuelling: no nozzle, price or fuel known yet. */
    public static void setPumpInfo(PumpInfo pump) {
        // Card, dose, maximum dose, selected type and stage are left as they were.
        pumpInfo = pump;
        selectedNozzle = 0;
        price = 0;
        fuelName = "";
        sessionReference = UUID.randomUUID().toString();
    }

    public static GradeInfo getGradeInfo() {
        return gradeInfo;
    }

    public static void setGradeInfo(GradeInfo card) {
        gradeInfo = card;
        // A null card clears the type to "", and going through setSelectedType also logs its
        // event.
        setSelectedType(card == null ? "" : card.type);
    }

    public static String getSelectedType() {
        return selectedType;
    }

    public static void setSelectedType(String type) {
        selectedType = type;
        // Logged on every call, even when the type is unchanged.
        Analytics.logEvent("SelectTypeChanged");
    }

    public static int getSelectedNozzle() {
        return selectedNozzle;
    }

    public static void setSelectedNozzle(int nozzle) {
        selectedNozzle = nozzle;
    }

    public static double getDose() {
        return dose;
    }

    public static void setDose(double value) {
        dose = value;
        // The event is logged on every call, also for an unchanged dose.
        Analytics.logEvent("SelectDoseChanged");
    }

    public static double getMaxDose() {
        return maxDose;
    }

    public static void setMaxDose(double value) {
        maxDose = value;
    }

    /** The pump's limit from the change-pump answer, read back from the `WorkFlow` row it was stored in. */
    public static double getLimit() {
        // Reads the database on the calling thread; with no row yet the limit is 0.
        FuelingRecord record = MainApplication.instance.database.realisationDao().getRecord();
        return record == null ? 0 : record.selectedDose;
    }

    public static double getPrice() {
        return price;
    }

    public static void setPrice(double value) {
        price = value;
    }

    public static String getFuelName() {
        return fuelName;
    }

    public static void setFuelName(String name) {
        fuelName = name;
    }

    /** Keeps card, pump, nozzle and dose, which are read right after; the price is re-read from the next nozzle report. */
    public static void clearSelection() {
        price = 0;
    }

    public static Session getSession() {
        // The volatile card is read once, so the null check and the number come from the same
        // card.
        GradeInfo card = gradeInfo;
        return new Session(sessionReference, card == null ? null : card.number);
    }

    public static String buildLoginRequest(String login, String password) {
        // The plus sign is dropped from the phone number; the Base64 hash is URI-encoded because
        // Base64 may contain +, / and =.
        return "https://virtualcard.example/api/Login?phonenumber=" + login.replace("+", "")
                + "&password=" + Uri.encode(CryptoUtil.hashBase64(password));
    }

    public static String buildRequest(String center, String station, String clientId, String trkNumber,
                                      String nozzle, String unitId, String summa) {
        // Values are joined as given, without encoding, so callers must pass URL-safe text.
        return "https://service.example/api/ChangeTrk?centerNumber=" + center + "&objectNumber=" + station
                + "&clientId=" + clientId + "&trkNumber=" + trkNumber + "&nozzleNumber=" + nozzle
                + "&unitId=" + unitId + "&summa=" + summa;
    }

    public static String buildStartUrl(String center, String object, String card, String trkNumber,
                                       String nozzle, String cost, String dose) {
        // object fills both objectNumber and terminal; the dose goes out under the name doze.
        return "https://virtualcard.example/api/MaxDose?centerNumber=" + center + "&objectNumber=" + object
                + "&terminal=" + object + "&cardNumber=" + card + "&trkNumber=" + trkNumber
                + "&nozzleNumber=" + nozzle + "&summa=" + cost + "&doze=" + dose;
    }

    /**
     * Reads a server answer encrypted for the user: Base64 of a 16-byte IV and the AES/CBC text, zero padded,
     * under the key derived from the password's hash. Throws when the text is not such an answer.
     */
    public static byte[] decrypt(String key, String text) throws GeneralSecurityException {
        // Text that is not valid Base64 makes the decoder throw IllegalArgumentException, not
        // GeneralSecurityException.
        byte[] raw = Base64.decode(text.trim(), Base64.DEFAULT);
        // Requires at least one IV block and one cipher block, in whole 16-byte blocks: 48 bytes
        // give a 16-byte IV and 32 bytes of cipher text.
        if (raw.length < 32 || raw.length % 16 != 0) {
            throw new GeneralSecurityException("Not an encrypted answer");
        }
        byte[] plain = CryptoUtil.decryptAes(Arrays.copyOfRange(raw, 16, raw.length),
                CryptoUtil.deriveKey(CryptoUtil.hashBase64(key)), Arrays.copyOfRange(raw, 0, 16));
        int end = plain.length;
        // Trailing zero bytes are cut, so bytes ending 41 42 00 00 give 41 42; a plain text that
        // really ends in zero bytes loses them too.
        while (end > 0 && plain[end - 1] == 0) {
            end--;
        }
        return Arrays.copyOf(plain, end);
    }

    public static void savePreference(Context context, String key, String value) {
        // Mode 0 keeps the file private to the app; apply writes to disk in the background.
        context.getSharedPreferences("by.cysavik.berliocard", 0).edit().putString(key, value).apply();
    }

    public static void launch(Context context, Object executor, Object mode, boolean wait) {
    }

    public static String addressOf(Object o) {
        // Hex of the identity hash, e.g. 255 gives "ff".
        return Integer.toHexString(System.identityHashCode(o));
    }

    // Overridden by the callbacks and result contracts that extend this class.
    public Object parseResult(Intent intent, int resultCode) {
        // By default the intent itself is the result and resultCode is ignored.
        return intent;
    }

    public void onFontRetrieved(Typeface typeface, boolean fontAvailable) {
    }

    public void onFontRetrievalFailed(int reason) {
    }

    public static Cursor query(DataBase db, SupportSQLiteQuery query) {
        // No cancellation signal is passed.
        return db.query(query, null);
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        // Throws IllegalArgumentException when the column is absent.
        return cursor.getColumnIndexOrThrow(name);
    }
}
