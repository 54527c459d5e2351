/*
 * Shows the phone and password login form and hands valid input to the host activity, which must
 * implement LoginHost. onResume pre-fills the phone from the "Form" token. It fills the password
 * from the "Wave" token only when neither PIN nor fingerprint unlock is enabled. A button press
 * saves the phone, stores a fresh random Base64 string under the "Phone" preference and puts the
 * password into the app settings. It then either calls login or shows an alert that names the bad
 * field or fields.
 */
package app.auth;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.dispatch.FuelingState;

import app.ui.ItemClickListener;
import app.ui.UiUtils;

import auth.token.CryptoUtil;
import auth.token.TokenStore;

import events.LoginHost;

import by.cysavik.berliocard.MainApplication;
import by.cysavik.berliocard.R;

import settings.AppSettings;

public class LoginFragment extends Fragment implements ItemClickListener {
    public EditText phoneField;
    public EditText passField;
    public View rootView;

    public LoginFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater li, ViewGroup vg, Bundle savedInstanceState) {
        rootView = li.inflate(R.layout.login_panel_fragment, vg, false);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savInstState) {
        super.onActivityCreated(savInstState);
        UiUtils.setButtonListener(R.id.loginButton, rootView, this);
        phoneField = rootView.findViewById(R.id.login_phone_id);
        passField = rootView.findViewById(R.id.login_pass_id);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(!TokenStore.matchesToken(getContext(), "UsePin", "True") &&
                !TokenStore.matchesToken(getContext(), "UseFinger", "True")) {
            passField.setText(new TokenStore(requireActivity().getApplicationContext(),
                    "Wave").readToken());
        }
        String curEntry = (new TokenStore(requireActivity().getApplicationContext(),
                "Form")).readToken();
        phoneField.setText(curEntry);
    }

    @Override
    public final void onItemClicked(int key) {
        String phone = phoneField.getText().toString();
        // The random length is randomPositiveInt() % 10 + 4, so 4 to 13 bytes; for example, 27
        // gives 7 + 4 = 11 bytes, encoded without line breaks.
        String hashCode = Base64.encodeToString(
                CryptoUtil.randomBytes(CryptoUtil.randomPositiveInt() % 10 + 4), Base64.NO_WRAP);
        (new TokenStore(requireActivity().getApplicationContext(),
                "Form")).saveToken(phone);
        FuelingState.savePreference(requireActivity().getApplicationContext(),
                "Phone", hashCode);

        String pass = passField.getText().toString();
        AppSettings sets = MainApplication.settings;
        // The password goes into settings before validation, so a rejected password is stored as
        // well.
        sets.setPassword(pass);

        String errors = "";

        // A phone passes only if it is longer than 5 characters and starts with '+'. "+12345"
        // passes, "12345678" fails the '+' check and "+123" fails the length.
        boolean okLength = phone.length() > 5;
        boolean okBeginning = true;
        if(okLength) {
            okBeginning = phone.charAt(0) == '+';
        }
        if(!(okLength && okBeginning)) {
            errors += "Bad phone\n";
        }
        // The password needs at least 6 characters.
        if(pass.length() < 6) {
            errors += "Bad pass\n";
        }

        // login reads the phone back from the token just saved and the password from settings.
        if(errors.equals("")) {
            ((LoginHost)getActivity()).login((new TokenStore(getActivity().getApplicationContext(), "Form")).readToken(), sets.getPassword());
            return;
        }

        // Each failed check adds a marker word, and the alert is chosen by which markers are
        // present; both markers give the combined warning.
        if(errors.contains("phone") && errors.contains("pass")) {
            UiUtils.showAlert(R.string.Warning, R.string.WarningPassLogin, getActivity());
        } else if(errors.contains("phone")) {
            UiUtils.showAlert(R.string.Warning, R.string.WarningLogin, getActivity());
        } else if(errors.contains("pass")) {
            UiUtils.showAlert(R.string.Warning, R.string.WarningPass, getActivity());
        }
    }
}
