/*
 * One class plays several roles, each with its own constructor and fields. It is an HTTP callback
 * for fuelling-state (kind 8) and max-dose (kind 10) replies, a reader of the stored login
 * session, and the DAO for the `WorkFlow` row and `Realisation` updates. It also forwards scan
 * results, wraps zxing's QR Detector, holds a lazily binarised image and acts as a polynomial over
 * a Galois field. Fields of roles the constructor did not choose keep their defaults, so each
 * method must be called only on an object built for its role. Session reading depends on the
 * static key and salt.
 */
package app.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.fueling.FuelingFragment;
import auth.token.TokenStore;
import by.cysavik.berliocard.MainApplication;
import net.HttpCallback;

import app.dispatch.FuelingState;
import events.Analytics;
import by.cysavik.berliocard.DataAcces.DataBase;
import dbsupport.QueryStatement;
import workflow.AppStages;

import app.ui.ActionHandler;
import barcode.NotFoundException;
import barcode.ResultPoint;
import com.google.zxing.Binarizer;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.qrcode.detector.Detector;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import common.BitMatrix;
import java.util.Arrays;
import reedsolomon.GaloisField;
import scanner.ScanCallback;
import scanner.ScanResult;

public class DataStore implements HttpCallback, ScanCallback {
    /**
     * onResponse acts only on kinds 8 and 10; the other values only mark the role.
     */
    final int kind;

    // Session of the last login (LoginResultTask): salts of the "SessionPhone"/"SessionToken" stores, memory only.
    public static String sessionKey;
    public static String sessionSalt;

    // Logger role (kind 11): only the tag is kept.
    public String tag;
    // Holder role (kind 9) and max-dose reply (kind 10).
    public Object fragment;
    public Object callback;
    public String errorText;
    // StateFueling reply (kind 8).
    public MainApplication application;
    public FuelingEntry entry;

    /**
     * Logger role; no other field is set.
     */
    public DataStore(String tag) {
        this.kind = 11;
        this.tag = tag;
    }

    /**
     * Sets only kind, fragment and callback; errorText stays null here.
     */
    public DataStore(Fragment fragment, int kind, Object callback) {
        this.kind = kind;
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * errorText is the message passed on when the max-dose reply fails or cannot be read.
     */
    public DataStore(FuelingFragment fragment, String errorText, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.errorText = errorText;
    }

    /**
     * StateFueling reply: the entry is changed in place and written through the application's
     * database.
     */
    public DataStore(MainApplication application, FuelingEntry entry, int kind) {
        this.kind = kind;
        this.application = application;
        this.entry = entry;
    }

    /** The stored login session: {@code b} the phone, {@code data} the server's token. */
    public static final class Session {
        public final String b;
        public final byte[] data;

        public Session(String phone, byte[] data) {
            this.b = phone;
            this.data = data;
        }
    }

    public static Session of(Context context) {
        // Without a context an empty session is returned and no store is opened.
        if (context == null) {
            return new Session("", new byte[0]);
        }
        String phone = new TokenStore("SessionPhone", context, sessionKey, sessionSalt).readToken();
        String token = new TokenStore("SessionToken", context, sessionKey, sessionSalt).readToken();
        byte[] data;
        try {
            // A token that is not valid Base64 gives an empty byte array instead of an exception.
            data = Base64.decode(token, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            data = new byte[0];
        }
        return new Session(phone, data);
    }

    public static Session loadPhone(Activity activity) {
        // Same as of, with the activity as the context.
        return of(activity);
    }

    @Override
    public void onResponse(String body, boolean success) {
        switch (kind) {
            case 8:
                updateEntry(body, success);
                return;
            case 10:
                postMaxDose(body, success);
                return;
            default:
        }
    }

    /**
     * Dose arrives in thousandths, so 20000 becomes a limit of 20.0. Error and Dose are both read
     * before any result is set, so a missing field throws, keeps ok false and leaves the errorText
     * message. FuelingState gets the limit only on success, but the fragment is told in every
     * case.
     */
    private void postMaxDose(String body, boolean success) {
        boolean ok = false;
        double limit = 0;
        String message = errorText;
        if (success && body != null) {
            try {
                JSONObject json = new JSONObject(body);
                String error = json.getString("Error");
                int dose = json.getInt("Dose");
                ok = error.equals("null");
                limit = ok ? dose / 1000.0 : 0;
                message = ok ? "" : error;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (ok) {
            FuelingState.setMaxDose(limit);
        }
        ((FuelingFragment) fragment).postMaxDoseUpdate(ok, limit, message);
    }

    /**
     * Unlike the max-dose reply, a missing Error counts as "null", i.e. success. Only fields that
     * are present and non-null are copied; Dose is divided by 1000 and Amount by 100, so Amount
     * 12345 becomes 123.45. The row is then rewritten, and each reply that leaves the state
     * "Closed" posts one analytics event to the main thread.
     */
    private void updateEntry(String body, boolean success) {
        if (!success || body == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.optString("Error", "null").equals("null")) {
                return;
            }
            if (!json.isNull("State")) {
                entry.state = json.getString("State");
            }
            if (!json.isNull("Dose")) {
                entry.dose = json.getDouble("Dose") / 1000;
            }
            if (!json.isNull("Amount")) {
                entry.amount = json.getDouble("Amount") / 100;
            }
            if (!json.isNull("Uid")) {
                entry.uid = json.getString("Uid");
            }
            if (!json.isNull("RRN")) {
                entry.RRN = json.getString("RRN");
            }
            application.database.realisationDao().update(entry);
            if ("Closed".equals(entry.state)) {
                new Handler(Looper.getMainLooper()).post(() -> Analytics.logEvent("OpenFinish"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // DAO role (DataBase_Impl.realisationDao): the `WorkFlow` row and updates of `Realisation` rows.
    public DataBase database;
    public EntityInsertAdapter recordInsertAdapter;
    public RealisationUpdateAdapter entryUpdateAdapter;

    /**
     * Kind 3 of the insert adapter writes `WorkFlow` rows; `Realisation` updates go through the
     * update adapter.
     */
    public DataStore(DataBase database, int kind) {
        this.kind = kind;
        this.database = database;
        this.recordInsertAdapter = new EntityInsertAdapter(this, database, 3);
        this.entryUpdateAdapter = new RealisationUpdateAdapter(database);
    }

    /** Returns the single `WorkFlow` row (id 0), or null when it was never saved. */
    public final FuelingRecord getRecord() {
        // The single argument is bound to id 0, the only `WorkFlow` row.
        QueryStatement query = QueryStatement.acquire("SELECT * FROM WorkFlow WHERE id = ? LIMIT 1", 1);
        query.bindLong(1, 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = FuelingState.query(database, query);
        try {
            // No row gives null; the finally block still closes the cursor and releases the
            // statement.
            if (!cursor.moveToFirst()) {
                return null;
            }
            FuelingRecord record = new FuelingRecord();
            record.id = cursor.getLong(FuelingState.getColumnIndexOrThrow(cursor, "id"));
            record.selectedCardId = cursor.getLong(FuelingState.getColumnIndexOrThrow(cursor, "selectedCardId"));
            record.selectedGrade = cursor.getInt(FuelingState.getColumnIndexOrThrow(cursor, "selectedGrade"));
            record.selectedPrice = cursor.getDouble(FuelingState.getColumnIndexOrThrow(cursor, "selectedPrice"));
            int selectedType = FuelingState.getColumnIndexOrThrow(cursor, "selectedType");
            // Nullable text columns are checked with isNull and read as Java null.
            record.selectedType = cursor.isNull(selectedType) ? null : cursor.getString(selectedType);
            record.selectedDose = cursor.getDouble(FuelingState.getColumnIndexOrThrow(cursor, "selectedDose"));
            record.maxDose = cursor.getDouble(FuelingState.getColumnIndexOrThrow(cursor, "maxDose"));
            record.amount = cursor.getDouble(FuelingState.getColumnIndexOrThrow(cursor, "amount"));
            record.factDose = cursor.getDouble(FuelingState.getColumnIndexOrThrow(cursor, "factDose"));
            record.isOpenTransaction = cursor.getInt(FuelingState.getColumnIndexOrThrow(cursor, "isOpenTransaction")) != 0;
            record.transactionOpenTime = cursor.getLong(FuelingState.getColumnIndexOrThrow(cursor, "transactionOpenTime"));
            int closeTime = FuelingState.getColumnIndexOrThrow(cursor, "transactionCloseTime");
            record.transactionCloseTime = cursor.isNull(closeTime) ? null : cursor.getString(closeTime);
            int appStage = FuelingState.getColumnIndexOrThrow(cursor, "appStage");
            // A null appStage reads as stage 0; otherwise AppStages.stageOf maps the stored
            // number.
            record.appStage = cursor.isNull(appStage) ? 0 : AppStages.stageOf(cursor.getLong(appStage));
            int rrn = FuelingState.getColumnIndexOrThrow(cursor, "RRN");
            record.RRN = cursor.isNull(rrn) ? null : cursor.getString(rrn);
            return record;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Inserts or replaces the `WorkFlow` row. */
    public final void saveRecord(FuelingRecord record) {
        database.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if insert did not throw, so endTransaction
        // commits on success and rolls back otherwise.
        database.beginTransaction();
        try {
            recordInsertAdapter.insert(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Writes every column of the entry into its `Realisation` row. */
    public final void update(FuelingEntry entry) {
        database.assertNotSuspendingTransaction();
        // Same transaction pattern as saveRecord: a failing update is rolled back.
        database.beginTransaction();
        try {
            entryUpdateAdapter.handle(entry);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Scan callback role (kind 25, zxing's DecoratedBarcodeView.WrappedCallback): source is the view, callback the
    // ActionHandler. Detector role (kind 24): source is the binary image, callback the ResultPointCallback or null.
    public Object source;
    private Geometry geometry;
    // Binary image role (zxing's BinaryBitmap, kind 26): binarised on the first getMatrix().
    private Binarizer binarizer;
    private BitMatrix matrix;
    // Polynomial role (zxing's GenericGFPoly, kind 27): coefficients from the highest degree down, no leading zeros.
    public GaloisField field;
    public int[] coefficients;

    /**
     * Scan role: the view is kept as source and results go to the handler.
     */
    public DataStore(DecoratedBarcodeView view, ActionHandler handler, int kind) {
        this.kind = kind;
        this.source = view;
        this.callback = handler;
    }

    /**
     * Passes each result straight on to the handler given at construction.
     */
    @Override
    public void onScanned(ScanResult result) {
        ((ScanCallback) callback).onScanned(result);
    }

    /**
     * Detector role: Geometry is built on the zxing matrix inside image, and callback stays null
     * here.
     */
    public DataStore(BitMatrix image, int kind) {
        this.kind = kind;
        this.source = image;
        this.geometry = new Geometry(image.bits);
    }

    public float moduleSizeBetween(ResultPoint from, ResultPoint to) {
        return geometry.moduleSizeOneWay(from, to);
    }

    public ResultPoint findAlignmentInRegion(float moduleSize, int allowanceFactor, int estimatedX, int estimatedY)
            throws NotFoundException {
        // allowanceFactor is widened to float; the zxing point found is copied into a ResultPoint
        // and reported to the callback when one is set.
        com.google.zxing.ResultPoint found = geometry.alignmentIn(moduleSize, estimatedX, estimatedY, allowanceFactor);
        ResultPoint point = new ResultPoint(found.getX(), found.getY());
        if (callback != null) {
            ((ResultPointCallback) callback).foundPossibleResultPoint(point);
        }
        return point;
    }

    // zxing core's QR detector measures module sizes and finds alignment patterns.
    private static final class Geometry extends Detector {

        Geometry(com.google.zxing.common.BitMatrix image) {
            super(image);
        }

        /**
         * calculateModuleSize averages its estimates toward its second and third points; passing
         * to twice makes both estimates from→to, giving a one-way size.
         */
        float moduleSizeOneWay(ResultPoint from, ResultPoint to) {
            return calculateModuleSize(from, to, to);
        }

        com.google.zxing.ResultPoint alignmentIn(float moduleSize, int x, int y, float allowanceFactor)
                throws NotFoundException {
            // zxing's NotFoundException becomes the shared NotFoundException.INSTANCE of the
            // caller's type.
            try {
                return findAlignmentInRegion(moduleSize, x, y, allowanceFactor);
            } catch (com.google.zxing.NotFoundException e) {
                throw NotFoundException.INSTANCE;
            }
        }
    }

    /**
     * Binary image role; the matrix is not built until getMatrix.
     */
    public DataStore(Binarizer binarizer) {
        this.kind = 26;
        this.binarizer = binarizer;
    }

    public BitMatrix getMatrix() throws NotFoundException {
        // The first call binarises and caches the matrix; if binarising fails nothing is cached,
        // so the next call tries again.
        if (matrix == null) {
            try {
                matrix = new BitMatrix(binarizer.getBlackMatrix());
            } catch (com.google.zxing.NotFoundException e) {
                throw NotFoundException.INSTANCE;
            }
        }
        return matrix;
    }

    public DataStore(GaloisField field, int[] coefficients) {
        this.kind = 27;
        // An empty array is rejected; a zero polynomial must be given as a single 0.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int firstNonZero = 0;
        // Leading zeros are skipped but the last coefficient is always kept, e.g. [0, 0, 3, 1]
        // becomes [3, 1] and [0, 0] becomes [0].
        while (firstNonZero < coefficients.length - 1 && coefficients[firstNonZero] == 0) {
            firstNonZero++;
        }
        this.coefficients = Arrays.copyOfRange(coefficients, firstNonZero, coefficients.length);
    }

    public int degree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        // Stripping leaves a leading 0 only for the zero polynomial, so checking the first
        // coefficient is enough.
        return coefficients[0] == 0;
    }

    public int coefficient(int degree) {
        // Coefficients are stored highest degree first, so for [3, 1] degree 0 gives 1 and degree
        // 1 gives 3.
        return coefficients[coefficients.length - 1 - degree];
    }

    public int evaluateAt(int a) {
        // At 0 every term but the constant vanishes.
        if (a == 0) {
            return coefficient(0);
        }
        int result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            // Horner's rule with field multiplication and XOR as addition: for [3, 1] this gives
            // 3·a XOR 1.
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    /**
     * Addition and subtraction are the same XOR here.
     */
    public DataStore addOrSubtract(DataStore other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            // Adding zero returns the other polynomial object itself, not a copy.
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smaller = coefficients;
        int[] larger = other.coefficients;
        if (smaller.length > larger.length) {
            smaller = other.coefficients;
            larger = coefficients;
        }
        int[] sum = larger.clone();
        // The shorter array is aligned to the low-degree end: [1, 2, 3] plus [5, 6] gives [1, 2
        // XOR 5, 3 XOR 6] = [1, 7, 5]. The constructor strips any leading zeros the XOR leaves.
        int offset = larger.length - smaller.length;
        for (int i = 0; i < smaller.length; i++) {
            sum[offset + i] ^= smaller[i];
        }
        return new DataStore(field, sum);
    }

    public DataStore scale(int scalar) {
        // Scaling by 0 returns the field's shared zero polynomial.
        if (scalar == 0) {
            return field.zero;
        }
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new DataStore(field, product);
    }
}
