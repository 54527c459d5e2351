/*
 * Forgets the stored login by emptying the "Wave" token and replacing the "Password" preference
 * with Base64 of random bytes.
 */
package analytics;

import android.content.Context;
import android.util.Base64;

import app.dispatch.FuelingState;
import auth.token.CryptoUtil;
import auth.token.TokenStore;

/**
 * Forgets the saved password: empties the "Wave" token and overwrites the "Password" preference.
 */
public final class StoredLoginCleaner {
    public final Context context;

    public StoredLoginCleaner(Context context) {
        this.context = context;
    }

    public void clear() {
        Context app = context.getApplicationContext();
        new TokenStore(app, "Wave").saveToken("");
        // floorMod keeps the remainder in 0..9, so the random value is 4 to 13 bytes long.
        int length = Math.floorMod(CryptoUtil.randomPositiveInt(), 10) + 4;
        FuelingState.savePreference(app, "Password", Base64.encodeToString(CryptoUtil.randomBytes(length), Base64.NO_WRAP));
    }
}
