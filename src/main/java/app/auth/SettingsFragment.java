/*
 * Keeps the settings checkboxes in step with TokenStore values on each resume. The save-password
 * box is ticked when the "Wave" token is non-empty. The PIN and fingerprint boxes follow "UsePin"
 * and "UseFinger", and either one forces the password to be saved when it is missing. The resume
 * also registers PasswordActionTask on the "SavePassword" and "DeletePassword" events, which call
 * back into savePassword or clear everything.
 */
package app.auth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import events.Analytics;
import app.dispatch.FuelingState;
import app.ui.FingerprintAuthCallback;
import app.ui.ItemClickListener;

import auth.token.CryptoUtil;
import auth.token.TokenStore;

import by.cysavik.berliocard.MainApplication;
import by.cysavik.berliocard.R;

public class SettingsFragment extends Fragment implements ItemClickListener {
	public View rootView;

	@Override
	public final void onResume() {
		super.onResume();
		CheckBox savePassCheck = rootView.findViewById(R.id.save_pass_check_id);
		savePassCheck
				.setChecked(!new TokenStore(this.requireActivity().getApplicationContext(), "Wave")
						.readToken()
						.equals(""));

		CheckBox checkBox_use_pin = rootView.findViewById(R.id.checkbox_use_pin_id);
		checkBox_use_pin.setChecked(TokenStore.matchesToken(getContext(), "UsePin", "True"));
		// If PIN login is on but no password is stored, one is saved now so the boxes stay
		// consistent.
		if (checkBox_use_pin.isChecked() && !savePassCheck.isChecked())
			savePassword();

		// Hidden by default, and shown again only on API 23+ when fingerprint hardware is
		// detected.
		rootView.findViewById(R.id.checkbox_use_finger_id).setVisibility(View.GONE);

		if (Build.VERSION.SDK_INT >= 23) {
			// The callback object is built only to reach its fingerprintManager.
			FingerprintManager fingerprintManager = new FingerprintAuthCallback(this, null, null, null).fingerprintManager;
			if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
				rootView.findViewById(R.id.checkbox_use_finger_id).setVisibility(View.VISIBLE);
				CheckBox checkBox_use_finger = rootView.findViewById(R.id.checkbox_use_finger_id);
				checkBox_use_finger.setChecked(TokenStore.matchesToken(getContext(), "UseFinger", "True"));
				if (checkBox_use_finger.isChecked() && !savePassCheck.isChecked())
					savePassword();
			}
		}
		// Kind 0 calls savePassword, and kind 1 clears login data and both flags.
		Analytics.register(new PasswordActionTask(this, 0), "SavePassword", this);
		Analytics.register(new PasswordActionTask(this, 1), "DeletePassword", this);
	}

	@Override
	public final void onItemClicked(int id) {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
		View inflatedView = inflater.inflate(R.layout.setting_fragment, container, false);
		rootView = inflatedView;
		return inflatedView;
	}

	public final void savePassword() {
		// Skipped when the fragment is detached, since getActivity would be null.
		if (null == this.getActivity()) {
			return;
		}
		{
			CheckBox savePassCheck = this.rootView.findViewById(R.id.save_pass_check_id);
			savePassCheck.setChecked(true);
			Context app = this.getActivity().getApplicationContext();
		TokenStore tokenStoreA =new TokenStore(app, "Wave");
		// Stores the current settings password under "Wave", the token onResume checks.
		tokenStoreA.saveToken( MainApplication.settings.getPassword());
		// Saves random bytes under "Password". For a positive int, the count is 4 to 13, so 27
		// gives 27 % 10 + 4 = 11 bytes.
		FuelingState.savePreference(app, "Password",
			Base64.encodeToString(CryptoUtil.randomBytes(CryptoUtil.randomPositiveInt() % 10 + 4), Base64.NO_WRAP));
		}
	}

}
