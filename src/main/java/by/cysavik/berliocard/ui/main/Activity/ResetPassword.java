/*
 * Screen for a two-step password reset. StartPasswordReset validates the phone number and the new
 * password, then sends the phone number with the hashed password. ConfirmPasswordReset sends the
 * SMS code together with the phone number kept from that first step. A ResetPasswordCallback in
 * mode 0 or 1 handles each response. resetStoredPassword clears the stored token and overwrites
 * the saved password when fingerprint or PIN login is enabled.
 */
package by.cysavik.berliocard.ui.main.Activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;


import app.db.DataStore;
import app.dispatch.FuelingState;
import app.resetpassword.task.ResetPasswordCallback;
import app.ui.UiUtils;

import auth.token.CryptoUtil;
import auth.token.TokenStore;

import by.cysavik.berliocard.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import java.util.Objects;

import net.HttpRequest;

public class ResetPassword extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;
    public final DataStore log = new DataStore("ResetPassword");
    public ProgressBar progressBar = null;
    public TextView headLabel;
    public EditText passwordInput;
    public EditText phoneInput;
    public EditText confirmPasswordInput;
    public Button resetButton;
    public Button confirmButton;
    public String password;
    public String confirmPassword;

    public String phone;
    public String smsCode;
    public TextView passLabel;
    public TextView passConfirmLabel;
    public boolean phonePrefilled;

    public static void resetStoredPassword(ResetPassword activity) {
        // Acts only if either the UseFinger or the UsePin flag is stored as "True"; otherwise
        // nothing changes.
        if (TokenStore.matchesToken(activity, "UseFinger", "True") || TokenStore.matchesToken(activity, "UsePin", "True")) {
            Context applicationContext = activity.getApplicationContext();
            TokenStore tokenStore = new TokenStore(applicationContext, "Wave");
            tokenStore.saveToken("");
            // replace the stored password with random bytes of 4 to 13 bytes length
            int length = (CryptoUtil.randomPositiveInt() % 10) + 4;
            byte[] randomBytes = CryptoUtil.randomBytes(length);
            // Flag 2 is Base64.NO_WRAP, so the encoded value has no line breaks.
            String encodeToString = Base64.encodeToString(randomBytes, 2);
            FuelingState.savePreference(applicationContext, "Password", encodeToString);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reset_password);
        ActionBar delegate = getSupportActionBar();
        // Throws NullPointerException if the theme provides no action bar.
        Objects.requireNonNull(delegate);
        delegate.hide();
        headLabel = findViewById(R.id.lab_head_reset_pass);
        phoneInput = findViewById(R.id.reset_phone_id);
        passwordInput = findViewById(R.id.reset_pass_id);
        passLabel = findViewById(R.id.pass_lab);
        passConfirmLabel = findViewById(R.id.pass_conf_lab);
        confirmPasswordInput = findViewById(R.id.reset_pass_id_conf);
        resetButton = findViewById(R.id.reset_password_button_id);
        confirmButton = findViewById(R.id.confirm_reset_password_button_id);
        Bundle extras = getIntent().getExtras();
        String obj = null;
        // The extra is read through toString, so any value type is accepted.
        if (extras != null && extras.get("Phone") != null) {
            obj = extras.get("Phone").toString();
        }
        phonePrefilled = false;
        // A missing phone or one of 5 characters or fewer leaves the field editable and
        // phonePrefilled false.
        if (obj == null || obj.length() <= 5) {
            return;
        }
        phoneInput.setText(obj);
        // A passed-in phone number is locked so the user cannot change it.
        phoneInput.setFocusable(false);
        phonePrefilled = true;
    }

    public void StartPasswordReset(View view) {
        phone = phoneInput.getText().toString();
        password = passwordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        String str;
        boolean valid;
        // The checks run in order and the first failure picks the message; for example, "+1234"
        // (length 5) gives ShortPhoneError even though it starts with '+'.
        if (phone.length() <= 5) {
            str = getString(R.string.ShortPhoneError);
            valid = false;
        } else if (phone.charAt(0) != '+') {
            str = getString(R.string.PhoneFormatError);
            valid = false;
        } else if (password.length() < 6) {
            str = getString(R.string.ShortPassError);
            valid = false;
        } else if (password.equals(confirmPassword)) {
            valid = true;
            str = "";
        } else {
            str = getString(R.string.PassNotEqError);
            valid = false;
        }
        if (!valid) {
            UiUtils.enqueueDialog(R.string.Warning, this, null, str);
        }
        if (valid) {
            progressBar = UiUtils.showProgress(this, findViewById(R.id.reset_password_layout_id), progressBar);
            // Mode 0 marks the response as belonging to the first step.
            ResetPasswordCallback activityCallback = new ResetPasswordCallback(this, 0);
            // The '+' is stripped, so "+12345678" is sent as "12345678"; the password is hashed
            // and Base64-encoded, and both are URL-encoded.
            String url = "https://virtualcard.example/api/ResetPassword?phonenumber=" + Uri.encode(phone.replace("+", "")) + "&password=" + Uri.encode(CryptoUtil.hashBase64(password)) + "&pin=YOUR_PIN";
            HttpRequest httpRequest = new HttpRequest(activityCallback, this, url);
            httpRequest.execute();
        }
    }

    public void ConfirmPasswordReset(View view) {
        // The SMS code is read from passwordInput.
        smsCode = passwordInput.getText().toString();
        progressBar = UiUtils.showProgress(this, findViewById(R.id.reset_password_layout_id), progressBar);
        // Mode 1 marks the response as belonging to the confirmation step.
        ResetPasswordCallback activityCallback = new ResetPasswordCallback(this, 1);
        // phone must already be set by StartPasswordReset, since it is not read again here.
        String url = "https://virtualcard.example/api/ResetPassword?phonenumber=" + Uri.encode(phone.replace("+", "")) + "&smsCode=" + Uri.encode(smsCode);
        HttpRequest httpRequest = new HttpRequest(activityCallback, this, url);
        httpRequest.execute();
    }
}
