/*
 * Runs on the UI thread to act on a server answer, with kind selecting the screen. Kind 0 finishes
 * registration on LoginActivity, kind 1 finishes login, and other kinds finish a password reset on
 * ResetPassword. The login and reset flows classify result by substring in a fixed order. On "OK"
 * they generate a fresh random session key and salt in DataStore and save the phone and token
 * through TokenStore under them.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import app.db.DataStore;

import app.dispatch.FuelingState;

import app.ui.UiUtils;

import auth.token.CryptoUtil;

import auth.token.TokenStore;

import by.cysavik.berliocard.LoginActivity;
import by.cysavik.berliocard.MainActivity;
import by.cysavik.berliocard.R;
import by.cysavik.berliocard.ui.main.Activity.ResetPassword;

import androidx.appcompat.app.AppCompatActivity;

import app.resetpassword.task.ErrorAction;

import app.resetpassword.task.FinishActivityTask;

import java.io.Serializable;

public final class LoginResultTask implements Runnable {
    public final int kind;
    public final AppCompatActivity service;
    public final String result;
    public final Activity activity;
    /**
     * For kind 0 this holds a String session key, and for other kinds a byte[] token that may be
     * null. run casts it by kind, so a payload of the wrong type throws ClassCastException.
     */
    public final Serializable payload;

    /**
     * Used for login (kind 1) and password reset (other kinds), with the token bytes as payload.
     * service must be a LoginActivity for kind 1 and a ResetPassword otherwise.
     */
    public LoginResultTask(AppCompatActivity service, String result, Activity activity, byte[] payload, int kind) {
        this.kind = kind;
        this.service = service;
        this.result = result;
        this.activity = activity;
        this.payload = payload;
    }

    // registration result, decrypted with the session key
    public LoginResultTask(LoginActivity service, LoginActivity activity, String result, String sessionKey) {
        this.kind = 0;
        this.service = service;
        this.activity = activity;
        this.result = result;
        this.payload = sessionKey;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                LoginActivity loginActivity = (LoginActivity) service;
                String str = (String) payload;

                UiUtils.hideProgress(loginActivity.progressBar, activity.findViewById(R.id.login_layout_id), activity);

                // The caller substitutes "FAIL" on an empty response; a registration response is
                // otherwise decrypted.
                if (result.equals("FAIL")) {
                    UiUtils.showAlertWithCallback(R.string.Warning, R.string.RegFail, activity, new ActivityTask(loginActivity, 1));
                } else {
                    try {
                        // decrypt takes the session key and the reply. Any exception it throws
                        // reaches the catch below and is reported as a failed registration.
                        byte[] decrypted = FuelingState.decrypt(str, result);

                        // bytes to hex string (with spaces)
                        char[] hexChars = new char[decrypted.length * 3];
                        for (int j = 0; j < decrypted.length; j++) {
                            int v = decrypted[j] & 0xFF;
                            hexChars[j * 3] = CryptoUtil.hexDigits[v >>> 4];
                            hexChars[j * 3 + 1] = CryptoUtil.hexDigits[v & 0x0F];
                            hexChars[j * 3 + 2] = ' ';
                        }
                        String hexString = new String(hexChars);
                        loginActivity.logger.getClass();

                        // ActivityTask kind 2, which performs a back press, is passed as the
                        // callback of the success alert.
                        UiUtils.showAlertWithCallback(R.string.Success, R.string.RegDone, activity, new ActivityTask(loginActivity, 2));
                    } catch (Exception e) {
                        // An answer that does not decrypt failed the registration too.
                        e.printStackTrace();
                        UiUtils.showAlertWithCallback(R.string.Warning, R.string.RegFail, activity, new ActivityTask(loginActivity, 1));
                    }
                }
                break;
            }
            case 1: {
                LoginActivity loginActivity = (LoginActivity) service;
                byte[] tokenBytes = (byte[]) payload;

                try {
                    loginActivity.getClass();
                    // Order matters here. "FAIL_EXT" contains "FAIL", so it is tested first, and
                    // the result "FAIL_EXT" shows the decode error rather than the no-answer
                    // warning.
                    if (result.contains("FAIL_EXT")) {
                        UiUtils.showAlert(R.string.ErrorLogin, R.string.ServerAnswerDecodeError, activity);
                    } else if (result.contains("FAIL")) {
                        UiUtils.showAlert(R.string.ErrorLogin, R.string.WarningServerNotAsk, activity);
                    } else if (result.contains("пароль")) {
                        UiUtils.showAlert(R.string.ErrorLogin, R.string.WarningWrongPass, activity);
                    } else if (result.contains("пользователь")) {
                        UiUtils.showAlert(R.string.ErrorLogin, R.string.WarningLoginNotExists, activity);
                    } else {
                        // Any other text that is not exactly "OK" shows no alert and only hides
                        // the progress bar.
                        if (result.equals("OK")) {
                            String phone = loginActivity.username;

                            // Each set of 48 random bytes becomes 64 Base64 characters with
                            // NO_WRAP. Key and salt are replaced on every successful login, so
                            // both stores are written with the new pair.
                            DataStore.sessionKey = Base64.encodeToString(CryptoUtil.randomBytes(48), Base64.NO_WRAP);
                            DataStore.sessionSalt = Base64.encodeToString(CryptoUtil.randomBytes(48), Base64.NO_WRAP);

                            TokenStore tokenStore = new TokenStore("SessionPhone", activity, DataStore.sessionKey, DataStore.sessionSalt);
                            tokenStore.saveToken(phone);

                            TokenStore sessionStore = new TokenStore("SessionToken", activity, DataStore.sessionKey, DataStore.sessionSalt);
                            // tokenBytes is non-null here, because LoginHttpCallback passes null
                            // only with status FAIL or FAIL_EXT, and both are caught by the
                            // earlier tests.
                            sessionStore.saveToken(Base64.encodeToString(tokenBytes, Base64.NO_WRAP));

                            loginActivity.startActivity(new Intent(activity, MainActivity.class));
                        }
                    }

                    // Runs for every outcome except an exception. An exception skips hiding the
                    // progress bar.
                    UiUtils.hideProgress(loginActivity.progressBar, activity.findViewById(R.id.login_layout_id), activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    loginActivity.logger.getClass();
                }
                break;
            }
            default: {
                ResetPassword resetPassword = (ResetPassword) service;
                byte[] tokenBytes = (byte[]) payload;

                resetPassword.getClass();
                // The tests follow the same order as the login case, and each failure alert
                // carries an ErrorAction whose index matches its branch.
                if (result.contains("FAIL_EXT")) {
                    UiUtils.showAlertWithCallback(R.string.Warning, R.string.ServerAnswerDecodeError, activity, new ErrorAction(0));
                } else if (result.contains("FAIL")) {
                    UiUtils.showAlertWithCallback(R.string.Warning, R.string.WarningServerNotAsk, activity, new ErrorAction(1));
                } else if (result.contains("пароль")) {
                    UiUtils.showAlertWithCallback(R.string.Warning, R.string.WarningWrongPass, activity, new ErrorAction(2));
                } else if (result.contains("пользователь")) {
                    UiUtils.showAlertWithCallback(R.string.Warning, R.string.WarningLoginNotExists, activity, new ErrorAction(3));
                } else {
                    // The dialog below follows for any result that passed the failure tests,
                    // whether or not it equals "OK". Only writing the stores depends on "OK".
                    if (result.equals("OK")) {
                        DataStore.sessionKey = Base64.encodeToString(CryptoUtil.randomBytes(48), Base64.NO_WRAP);
                        DataStore.sessionSalt = Base64.encodeToString(CryptoUtil.randomBytes(48), Base64.NO_WRAP);

                        TokenStore tokenStore = new TokenStore("SessionPhone", activity, DataStore.sessionKey, DataStore.sessionSalt);
                        tokenStore.saveToken(resetPassword.phone);

                        TokenStore sessionStore = new TokenStore("SessionToken", activity, DataStore.sessionKey, DataStore.sessionSalt);
                        sessionStore.saveToken(Base64.encodeToString(tokenBytes, Base64.NO_WRAP));

                    }

                    UiUtils.hideProgress(resetPassword.progressBar, activity.findViewById(R.id.reset_password_layout_id), activity);
                    String passSuccess = resetPassword.getString(R.string.PasswordSuccesfullyChangred);
                    // The success message is fetched as a string and queued with a
                    // FinishActivityTask of kind 1 for the reset screen.
                    UiUtils.enqueueDialog(R.string.Warning, activity, new FinishActivityTask(resetPassword, 1), passSuccess);
                }
                break;
            }
        }
    }
}
