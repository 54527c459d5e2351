/*
 * Receives the result of a reset-password HTTP request and hands it to the UI thread of its
 * ResetPassword activity. Kinds 0 and 1 forward the raw response and success flag to a
 * ResetPasswordResultTask. Other kinds parse the login reply and post a LoginResultTask carrying a
 * status and token bytes. Every path dereferences the owner, so it must be set.
 */
package app.resetpassword.task;

import android.util.Base64;

import by.cysavik.berliocard.ui.main.Activity.ResetPassword;

import org.json.JSONException;
import org.json.JSONObject;

import net.HttpCallback;

import app.db.DataStore;

import app.handlers.LoginResultTask;

public final class ResetPasswordCallback implements HttpCallback {
    public final int kind;
    public final ResetPassword owner;

    @Override
    public final void onConnectionLost() {
        // On a lost connection, each kind only dereferences the owner's log, so a missing log
        // throws and nothing else happens.
        int kind = this.kind;
        ResetPassword password;
        DataStore store;
        switch (kind) {
            case 0:
                password = this.owner;
                store = password.log;
                store.getClass();
                return;
            case 1:
                password = this.owner;
                store = password.log;
                store.getClass();
                return;
            default:
                password = this.owner;
                store = password.log;
                store.getClass();
        }

    }

    @Override
    public final void onResponse(String response, boolean success) {
        int kind = this.kind;
        ResetPassword password;
        ResetPasswordResultTask resultTask;
        byte[] tokenBytes;
        switch (kind) {
            case 0: {
                password = this.owner;
                password.getClass();
                // Kind 0 posts result task kind 1 and kind 1 posts kind 0, so the two numbering
                // schemes are crossed.
                resultTask = new ResetPasswordResultTask(password, password, success, response, 1);
                // The result task touches views, so it is posted to the activity's UI thread.
                password.runOnUiThread(resultTask);
                return;
            }
            case 1: {
                password = this.owner;
                password.getClass();
                resultTask = new ResetPasswordResultTask(password, password, success, response, 0);
                password.runOnUiThread(resultTask);
                return;
            }
            default:
                String failure;
                if (response != null) {
                    try {
                        // A reply missing Status, NewSecretCS or Token makes getString throw
                        // JSONException; NewSecretCS must be present, but its value is not kept.
                        JSONObject json = new JSONObject(response);
                        String status = json.getString("Status");
                        json.getString("NewSecretCS");
                        String token = json.getString("Token");
                        // Flag 0 is Base64.DEFAULT, so the token is decoded as standard Base64
                        // into the raw bytes passed to the login task.
                        tokenBytes = Base64.decode(token, 0);
                        password = this.owner;
                        password.getClass();
                        LoginResultTask loginTask = new LoginResultTask(password, status, password, tokenBytes, 2);
                        password.runOnUiThread(loginTask);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable or incomplete JSON becomes status FAIL_EXT with no token,
                        // while a null response becomes FAIL.
                        failure = "FAIL_EXT";
                        password = this.owner;
                        password.getClass();
                        LoginResultTask loginTask = new LoginResultTask(password, failure, password, null, 2);
                        password.runOnUiThread(loginTask);
                    }
                } else {
                    failure = "FAIL";
                    password = this.owner;
                    password.getClass();
                    LoginResultTask loginTask = new LoginResultTask(password, failure, password, null, 2);
                    password.runOnUiThread(loginTask);
                }

        }

    }

    public ResetPasswordCallback(ResetPassword owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }
}
