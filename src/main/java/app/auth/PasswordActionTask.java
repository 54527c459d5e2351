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
				if (null != owner.getActivity()) {
					LogoutTask logoutTask = new LogoutTask(owner.getActivity());
					logoutTask.execute();
					TokenStore.setValue(owner.getActivity(), "UseFinger", "False");
					TokenStore.setValue(owner.getActivity(), "UsePin", "False");
					TokenStore.setValue(owner.getActivity(), "PIN", "");

					CheckBox pinCheck = owner.rootView.findViewById(R.id.checkbox_use_pin_id);
					CheckBox fingerCheck = owner.rootView.findViewById(R.id.checkbox_use_finger_id);
					pinCheck.setChecked(false);
					fingerCheck.setChecked(false);
				}
				return;
		}
	}
}
