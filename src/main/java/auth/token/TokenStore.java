package auth.token;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.cysavik.berliocard.DataAcces.DataBase;
import by.cysavik.berliocard.MainApplication;
import by.cysavik.berliocard.R;

import app.realisation.RealisationAdapter;
import app.db.DataStore;
import app.db.FuelingEntry;
import app.db.FuelingRepository;
import app.db.GradeInfo;
import app.dispatch.FuelingState;
import dbsupport.QueryStatement;
import app.callback.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

// Keeps a token in shared preferences, AES-encrypted with a random key and IV; the key and IV
// are stored encrypted with keys derived from the salts and the account key.
public final class TokenStore {

    public final Object accountKey;
    public Object context;
    public final Object tag;
    public Object poolSalt;
    public Object sourceSalt;

    public TokenStore(String accountKey, Context context, String poolSalt, String sourceSalt) {
        this.accountKey = accountKey;
        this.context = context;
        this.poolSalt = poolSalt;
        this.sourceSalt = sourceSalt;
        this.tag = new DataStore(getClass() + "|" + accountKey);
    }

    public TokenStore(Context context, String accountKey) {
        this.poolSalt = "POOL_SALT_PLACEHOLDER";
        this.sourceSalt = "SOURCE_SALT_PLACEHOLDER";
        this.accountKey = accountKey;
        this.context = context;
        this.tag = new DataStore(getClass() + "|" + accountKey);
    }

    public TokenStore(Fragment fragment) {
        this.tag = new ResultCallback(27, fragment);
        this.accountKey = new DataStore(fragment, 9, this.tag);
    }

    public static void storeToken(Context context, String accountKey, String token) {
        new TokenStore(context, accountKey).saveToken(token);
    }

    public static boolean matchesToken(Context context, String accountKey, String token) {
        return Objects.equals(token, new TokenStore(context, accountKey).readToken());
    }

    public final boolean hasToken() {
        return !readToken().equals("");
    }

    public final String readToken() {
        Object key = this.accountKey;
        String token = "";
        try {
            String bindData = readPreference("BindData2_" + CryptoUtil.hashBase64((String) key));
            String infoData = readPreference("InformationFrom_" + CryptoUtil.hashBase64((String) key));
            if ((bindData == null || bindData.isEmpty()) || (infoData == null || infoData.isEmpty())) {
                return token;
            }
            byte[] bindKey = CryptoUtil.decryptAes(Base64.decode(bindData, Base64.DEFAULT),
                    CryptoUtil.deriveKey((String) poolSalt + ((String) key)),
                    CryptoUtil.deriveKey((String) sourceSalt + ((String) key)));
            byte[] iv = CryptoUtil.decryptAes(Base64.decode(infoData, Base64.DEFAULT),
                    CryptoUtil.deriveKey((String) poolSalt + ((String) key)),
                    CryptoUtil.deriveKey((String) sourceSalt + ((String) key)));
            byte[] encrypted = Base64.decode(readPreference("TokenOf_" + CryptoUtil.hashBase64((String) key)),
                    Base64.DEFAULT);
            byte[] data = CryptoUtil.decryptAes(encrypted, bindKey, iv);
            // strip the zero padding added on encryption
            token = new String(data).replace("\u0000", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    public final void saveToken(String data) {
        Object key = this.accountKey;
        byte[] bindData = CryptoUtil.randomBytes(16);
        byte[] infoData = CryptoUtil.randomBytes(16);
        try {
            byte[] encrypted = CryptoUtil.encryptAes(data.getBytes(StandardCharsets.UTF_8), bindData,
                    infoData);
            String token = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            String bindBase64 = Base64.encodeToString(CryptoUtil.encryptAes(bindData,
                    CryptoUtil.deriveKey((String) poolSalt + ((String) key)),
                    CryptoUtil.deriveKey((String) sourceSalt + ((String) key))), Base64.NO_WRAP);
            String infoBase64 = Base64.encodeToString(CryptoUtil.encryptAes(infoData,
                    CryptoUtil.deriveKey((String) poolSalt + ((String) key)),
                    CryptoUtil.deriveKey((String) sourceSalt + ((String) key))), Base64.NO_WRAP);
            writePreference("TokenOf_" + CryptoUtil.hashBase64((String) key), token);
            writePreference("BindData2_" + CryptoUtil.hashBase64((String) key), bindBase64);
            writePreference("InformationFrom_" + CryptoUtil.hashBase64((String) key), infoBase64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        writePreference((String) key, "value");
    }

    public final void setupRealisationList(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.realisation_view_id);
        this.poolSalt = recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        this.sourceSalt = layoutManager;
        recyclerView.setLayoutManager(layoutManager);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        ResultCallback resultCallback = (ResultCallback) this.tag;
        DataStore companion = (DataStore) this.accountKey;

        // fit the list into the screen height minus status bar, action bar and fixed margins (in dp)
        Display display = ((Fragment) companion.fragment).requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int dimensionValue = ((ResultCallback) companion.callback).pxToDp(size.y);
        Resources resources = ((Fragment) companion.fragment).getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        TypedValue tv = new TypedValue();
        int actionBarHeight = (((Fragment) companion.fragment).requireActivity().getTheme().resolveAttribute(
                android.R.attr.actionBarSize, tv, true)) ? TypedValue.complexToDimensionPixelSize(tv.data,
                ((Fragment) companion.fragment).getResources().getDisplayMetrics()) : 0;
        int dimensionValue2 = ((((dimensionValue - ((ResultCallback) companion.callback).pxToDp(statusBarHeight))
                - ((ResultCallback) companion.callback).pxToDp(actionBarHeight)) - 8) - 8) - 32;
        int dimensionValue3 = (((((dimensionValue2 - 8) - 24) - 8) - 8) - 8) / 1;
        float scale = ((Fragment) resultCallback.fragment).getResources().getDisplayMetrics().density;
        layoutParams.height = (int) ((dimensionValue3 * scale) + 0.5f);

        FuelingRepository realisationDAO = MainApplication.instance.database.workFlowDao();

        QueryStatement _statement = QueryStatement.acquire("SELECT * FROM Realisation", 0);
        DataBase __db = realisationDAO.database;
        __db.assertNotSuspendingTransaction();

        ArrayList<FuelingEntry> _result;
        Cursor _cursor = FuelingState.query(__db, _statement);
        try {
            int _cursorIndexOfId = FuelingState.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCardId = FuelingState.getColumnIndexOrThrow(_cursor, "cardId");
            int _cursorIndexOfCompany = FuelingState.getColumnIndexOrThrow(_cursor, "company");
            int _cursorIndexOfNumber = FuelingState.getColumnIndexOrThrow(_cursor, "number");
            int _cursorIndexOfAddress = FuelingState.getColumnIndexOrThrow(_cursor, "address");
            int _cursorIndexOfTime = FuelingState.getColumnIndexOrThrow(_cursor, "time");
            int _cursorIndexOfFuel = FuelingState.getColumnIndexOrThrow(_cursor, "fuel");
            int _cursorIndexOfDose = FuelingState.getColumnIndexOrThrow(_cursor, "dose");
            int _cursorIndexOfRRN = FuelingState.getColumnIndexOrThrow(_cursor, "RRN");
            int _cursorIndexOfAmount = FuelingState.getColumnIndexOrThrow(_cursor, "amount");
            int _cursorIndexOfLatitude = FuelingState.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfLongitude = FuelingState.getColumnIndexOrThrow(_cursor, "longitude");
            int _cursorIndexOfCenter = FuelingState.getColumnIndexOrThrow(_cursor, "center");
            int _cursorIndexOfObject = FuelingState.getColumnIndexOrThrow(_cursor, "object");
            int _cursorIndexOfState = FuelingState.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfUid = FuelingState.getColumnIndexOrThrow(_cursor, "uid");
            ArrayList<FuelingEntry> _result2 = new ArrayList<FuelingEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FuelingEntry _item;
                _item = new FuelingEntry();
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpCardId;
                if (_cursor.isNull(_cursorIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
                }
                _item.cardId = _tmpCardId;
                final String _tmpCompany;
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                    _tmpCompany = null;
                } else {
                    _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
                }
                _item.company = _tmpCompany;
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                _item.number = _tmpNumber;
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.address = _tmpAddress;
                final String _tmpTime;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmpTime = null;
                } else {
                    _tmpTime = _cursor.getString(_cursorIndexOfTime);
                }
                _item.time = _tmpTime;
                final String _tmpFuel;
                if (_cursor.isNull(_cursorIndexOfFuel)) {
                    _tmpFuel = null;
                } else {
                    _tmpFuel = _cursor.getString(_cursorIndexOfFuel);
                }
                _item.fuel = _tmpFuel;
                final double _tmpDose;
                _tmpDose = _cursor.getDouble(_cursorIndexOfDose);
                _item.dose = _tmpDose;
                final String _tmpRRN;
                if (_cursor.isNull(_cursorIndexOfRRN)) {
                    _tmpRRN = null;
                } else {
                    _tmpRRN = _cursor.getString(_cursorIndexOfRRN);
                }
                _item.RRN = _tmpRRN;
                final double _tmpAmount;
                _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                _item.amount = _tmpAmount;
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.latitude = _tmpLatitude;
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.longitude = _tmpLongitude;
                final String _tmpCenter;
                if (_cursor.isNull(_cursorIndexOfCenter)) {
                    _tmpCenter = null;
                } else {
                    _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
                }
                _item.center = _tmpCenter;
                final String _tmpObject;
                if (_cursor.isNull(_cursorIndexOfObject)) {
                    _tmpObject = null;
                } else {
                    _tmpObject = _cursor.getString(_cursorIndexOfObject);
                }
                _item.object = _tmpObject;
                final String _tmpState;
                if (_cursor.isNull(_cursorIndexOfState)) {
                    _tmpState = null;
                } else {
                    _tmpState = _cursor.getString(_cursorIndexOfState);
                }
                _item.state = _tmpState;
                final String _tmpUid;
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _cursor.getString(_cursorIndexOfUid);
                }
                _item.uid = _tmpUid;
                _result2.add(_item);
            }
            _result = _result2;

        } finally {
            _cursor.close();
            _statement.release();
        }

        ArrayList<GradeInfo> grades = MainApplication.instance.database.cardDao().getAllCards();
        LinkedList<FuelingEntry> realisation_filtered = new LinkedList<FuelingEntry>();

        // keep only entries whose card is known
        for (FuelingEntry item : _result) {
            String cardId = item.cardId;
            boolean isCardEntry = false;

            Iterator iterator = grades.iterator();

            while (iterator.hasNext()) {
                GradeInfo itemG = (GradeInfo) iterator.next();
                isCardEntry = itemG.number.equals(cardId);
                if (isCardEntry) {
                    break;
                }
            }

            if (isCardEntry) {
                realisation_filtered.add(item);
            }
        }

        RealisationAdapter adapter = new RealisationAdapter(realisation_filtered);
        this.context = adapter;
        recyclerView.setAdapter(adapter);
    }

    public final String readPreference(String url) {
        return ((Context) this.context).getSharedPreferences("by.cysavik.berliocard", 0).getString(url, "");
    }

    public final void writePreference(String key, String value) {
        ((Context) this.context).getSharedPreferences("by.cysavik.berliocard", 0).edit().putString(key, value).apply();
    }
}
