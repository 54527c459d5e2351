/*
 * Runs one of two settings actions for a SettingsFragment, picked by the kind given at
 * construction. Kind 0 saves the password, and any other kind clears stored login data, turns off
 * the PIN and fingerprint flags and unchecks both boxes.
 */
package app.auth;

import android.widget.CheckBox;

import analytics.StoredLoginCleaner;

import auth.token.TokenStore;

import by.cysavik.berliocard.R;

public final class PasswordActionTask implements Runnable {
	public final int taskKind;
	public final SettingsFragment owner;

	public PasswordActionTask(SettingsFragment owner, int kind) {
		this.taskKind = kind;
		this.owner = owner;
	}

	@Override
	public final void run() {
		int kind = taskKind;
		switch (kind) {
			case 0:
				owner.savePassword();
				return;
			default:
				// When the fragment is detached, getActivity returns null, so nothing is cleared.
				if (null != owner.getActivity()) {
					StoredLoginCleaner logoutTask = new StoredLoginCleaner(owner.getActivity());
					logoutTask.clear();
					TokenStore.storeToken(owner.getActivity(), "UseFinger", "False");
					TokenStore.storeToken(owner.getActivity(), "UsePin", "False");
					TokenStore.storeToken(owner.getActivity(), "PIN", "");

					CheckBox pinCheck = owner.rootView.findViewById(R.id.checkbox_use_pin_id);
					CheckBox fingerCheck = owner.rootView.findViewById(R.id.checkbox_use_finger_id);
					pinCheck.setChecked(false);
					fingerCheck.setChecked(false);
				}
				return;
		}
	}
}
