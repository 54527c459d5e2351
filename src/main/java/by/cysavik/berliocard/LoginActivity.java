/*
 * Runs the login screen, which swaps login, registration and quick-auth fragments inside one panel
 * container. onCreate builds the layout, hides the action bar, puts touch handlers on every
 * non-EditText view and shows the app version. On each resume, onResume puts in the login fragment
 * unless registration is open. It then swaps in AuthFragment(1) when fingerprint or PIN use is
 * enabled and both Form and Wave tokens exist. The registerOpen flag is shared by startReg,
 * onResume and onBackPressed and decides whether a resume may overwrite the panel. login records
 * the credentials, shows a progress bar and sends a request whose reply goes to a
 * LoginHttpCallback.
 */
package by.cysavik.berliocard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import app.auth.AuthFragment;
import app.auth.LoginFragment;
import app.auth.RegistrationFragment;

import by.cysavik.berliocard.ui.main.Activity.ResetPassword;

import app.db.DataStore;

import app.dispatch.FuelingState;

import events.Analytics;
import events.LoginHost;

import app.handlers.ActivityTask;
import app.handlers.LoginHttpCallback;
import app.handlers.TouchHandler;

import java.util.Objects;

import net.HttpRequest;

import auth.token.TokenStore;

import app.ui.UiUtils;

public class LoginActivity
        extends AppCompatActivity
        implements LoginHost {

    public DataStore logger;
    public static final int DEFAULT_VALUE = 0;
    public TextView regTextView;

    /**
     * Set by login before the request is built, so it holds the last login attempted; it stays
     * null until login is first called.
     */
    public String username;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate((Bundle) null);

        this.logger = new DataStore(this.getClass().toString());

        // Cleared at creation so that the first onResume puts the login fragment into the panel.
        this.registerOpen = false;
        this.setContentView(R.layout.login_activity);
        // Walks the whole layout tree once, so views inflated later by fragments get no touch
        // handler from this call.
        this.setupUI(this.findViewById(R.id.login_layout_id));

        ActionBar actionBar = this.getSupportActionBar();
        // Throws NullPointerException when the theme gives no action bar, so the screen fails at
        // creation rather than at hide.
        Objects.requireNonNull(actionBar);
        actionBar.hide();

        this.regTextView = this.findViewById(R.id.reg_view_id);
        this.regTextView.setVisibility(View.VISIBLE);

        TextView versionTextView = this.findViewById(R.id.version_text_id);
        try {
            // Flags 0 ask for no extra package data; only versionName is read.
            PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.
                    getPackageName(), 0);
            versionTextView.setText(
                    this.getString(R.string.VersionPreambule) +
                            pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without a package entry the label is hidden rather than left showing only the
            // preamble.
            versionTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {

        super.onResume();

        // While registration is open, a resume (for example after returning from ResetPassword)
        // keeps the registration fragment instead of replacing it with login.
        if (this.registerOpen) {


            return;
        }


        UiUtils.addFragment(
                this,
                R.id.login_panel_container_id,
                LoginFragment.class,
                false);
        // Restored here because startReg and the quick-auth branch below hide the registration
        // link.
        this.regTextView.setVisibility(View.VISIBLE);

        // Either stored flag equal to the string "True" is enough, but the quick-auth fragment is
        // only shown when both the Form and Wave tokens are also present.
        if (TokenStore.matchesToken(this, "UseFinger", "True") || TokenStore.matchesToken(this, "UsePin", "True")) {
            TokenStore formToken = new TokenStore(this.getApplicationContext(), "Form");
            TokenStore waveToken = new TokenStore(this.getApplicationContext(), "Wave");

            if (formToken.hasToken() && waveToken.hasToken()) {
                this.regTextView.setVisibility(View.GONE);
                AuthFragment authFragment = new AuthFragment(1);
                UiUtils.replaceFragment(this, R.id.login_panel_container_id, authFragment);
            }
        }

        // Registered on every resume and paired with Analytics.unregister in onPause, so the
        // handler only exists while the screen is in front.
        Analytics.register(new ActivityTask(this, DEFAULT_VALUE), "AUTH", this);
    }

    /**
     * Replaces the panel with registration and sets registerOpen, so the next onResume leaves it
     * alone until onBackPressed clears the flag.
     */
    public void startReg(View v) {

        this.regTextView.setVisibility(View.GONE);
        RegistrationFragment nextFragment = new RegistrationFragment(1);
        UiUtils.replaceFragment(this, R.id.login_panel_container_id, nextFragment);
        this.registerOpen = true;
    }

    public boolean registerOpen;

    @Override
    public final void onBackPressed() {

        super.onBackPressed();

        // progressBar is still null here if login was never called.
        UiUtils.hideProgress(this.progressBar, this.findViewById(R.id.login_layout_id), this);

        this.regTextView.setVisibility(View.VISIBLE);
        // Clearing the flag lets the next onResume put the login fragment back.
        this.registerOpen = false;
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
    }

    @Override
    public final void onPause() {

        super.onPause();

        Analytics.unregister(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        Objects.requireNonNull(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Null until login runs; showProgress gets the current bar and its return value replaces it,
     * so hideProgress in onBackPressed acts on the latest bar.
     */
    public ProgressBar progressBar = null;

    /**
     * Order matters: the username and password are stored before the request starts, so the
     * callback can read them when the reply comes in.
     */
    public final void login(String login, String password) {

        this.username = login;

        MainApplication.settings.setPassword(password);

        this.progressBar = UiUtils.showProgress(this, this.findViewById(R.id.login_layout_id), this.progressBar);
        LoginHttpCallback getHandler = new LoginHttpCallback(this, 2);

        // The request body is built from the same login and password that were just stored.
        HttpRequest getRequest = new HttpRequest(getHandler, this, FuelingState.buildLoginRequest(login, password));

        getRequest.execute();
    }

    public void resetPassword(View v) {

        Intent intent = new Intent(this, ResetPassword.class);
        this.startActivity(intent);
    }

    /**
     * Recursive: every view that is not an EditText gets its own TouchHandler, and ViewGroups get
     * one as well as being descended into. For example, a layout holding an EditText and a Button
     * puts handlers on the layout and the Button only.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new TouchHandler(0, this));
        }

        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                this.setupUI(innerView);
            }
        }
    }
}
