/*
 * Runnable posted for a LoginActivity. For kind 0 it clears the screen and logs in again with
 * credentials read from two token stores, and for every other kind it performs a back press.
 */
package app.handlers;

import auth.token.TokenStore;

import by.cysavik.berliocard.LoginActivity;

import app.ui.UiUtils;

public final class ActivityTask implements Runnable {
    public final int kind;
    public final LoginActivity activity;

    public ActivityTask(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                LoginActivity loginActivity = activity;
                loginActivity.getClass();

                UiUtils.popAllAndHideKeyboard(loginActivity);

                // The login is read from the store named "Form" and the password from "Wave", and
                // both are passed to login as read.
                String login = new TokenStore(loginActivity.getApplicationContext(), "Form").readToken();
                String password = new TokenStore(loginActivity.getApplicationContext(), "Wave").readToken();
                loginActivity.login(login, password);
                break;
            }
            // Kinds 1 and 2 both go back. LoginResultTask passes 1 after a failed registration and
            // 2 after a successful one.
            case 1: {
                activity.onBackPressed();
                break;
            }
            default: {
                activity.onBackPressed();
                break;
            }
        }
    }
}
