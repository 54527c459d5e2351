package app.auth;

import android.widget.CheckBox;

import app.common.LogoutTask;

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
				if (null != owner.h()) {
					LogoutTask logoutTask = new LogoutTask(owner.h());
					logoutTask.execute();
					TokenStore.setValue(owner.h(), "UseFinger", "False");
					TokenStore.setValue(owner.h(), "UsePin", "False");
					TokenStore.setValue(owner.h(), "PIN", "");

					CheckBox pinCheck = owner.rootView.findViewById(R.id.checkbox_use_pin_id);
					CheckBox fingerCheck = owner.rootView.findViewById(R.id.checkbox_use_finger_id);
					pinCheck.setChecked(false);
					fingerCheck.setChecked(false);
				}
				return;
		}
	}
}
