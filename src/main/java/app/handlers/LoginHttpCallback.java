/*
 * Receives HTTP replies for LoginActivity and turns each one into a task run on the UI thread,
 * with kind choosing the flow. Kind 0 wraps the reply in a RegistrationReplyTask. Kind 1 pairs the
 * reply with the stored password, which is used as a session key, in a LoginResultTask of kind 0.
 * Other kinds parse a JSON login answer and pass its status and decoded token to a LoginResultTask
 * of kind 1. onRequestStarted does no work beyond touching the activity's logger.
 */
package app.handlers;

import android.util.Base64;

import by.cysavik.berliocard.LoginActivity;
import by.cysavik.berliocard.MainApplication;

import net.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginHttpCallback implements HttpCallback {
    public final int kind;
    public final LoginActivity activity;

    public LoginHttpCallback(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, boolean isCachedResponse) {
        switch (kind) {
            case 0: {
                // A null or empty reply becomes "FAIL", the same substitution as kind 1, so the
                // task never receives null.
                String result = (response == null || response.isEmpty()) ? "FAIL" : response;
                activity.getClass();
                activity.runOnUiThread(new RegistrationReplyTask(activity, activity, result, 4));
                break;
            }
            case 1: {
                // An empty or missing response is turned into "FAIL", which the result handler
                // checks for before decryption.
                String result = (response == null || response.isEmpty()) ? "FAIL" : response;

                // The stored password is handed on as the key that LoginResultTask kind 0 decrypts
                // the reply with.
                String sessionKey = MainApplication.settings.getPassword();
                activity.runOnUiThread(new LoginResultTask(activity, activity, result, sessionKey));
                break;
            }
            default: {
                // Both branches yield "FAIL", so a null response goes straight to the failure task
                // below.
                String status = response != null ? "FAIL" : "FAIL";
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        status = json.getString("Status");
                        // NewSecretCS is read and discarded, but getString still throws
                        // JSONException when the key is missing, and that turns the status into
                        // FAIL_EXT.
                        json.getString("NewSecretCS");
                        String tokenBase64 = json.getString("Token");

                        // Example: {"Status":"OK","NewSecretCS":"x","Token":"AQI="} posts status
                        // OK with the token bytes 0x01 0x02.
                        byte[] tokenBytes = Base64.decode(tokenBase64, Base64.DEFAULT);

                        activity.getClass();
                        activity.runOnUiThread(new LoginResultTask(activity, status, activity, tokenBytes, 1));
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing key or malformed JSON yields FAIL_EXT with a null token, which
                        // LoginResultTask reports as a server-answer decode error.
                        status = "FAIL_EXT";
                    }
                }

                activity.getClass();
                activity.runOnUiThread(new LoginResultTask(activity, status, activity, null, 1));
                break;
            }
        }
    }

    @Override
    public void onRequestStarted() {
        switch (kind) {
            case 0:
                activity.logger.getClass();
                break;
            case 1:
                activity.logger.getClass();
                break;
            default:
                activity.logger.getClass();
                break;
        }
    }
}
