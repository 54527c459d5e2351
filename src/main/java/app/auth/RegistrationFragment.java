/*
 * Handles phone registration in two steps, chosen by the constructor mode. Mode 1 shows the form
 * for phone, password, confirmation and policy box, and any other mode shows the SMS code form.
 * Registration validates the input, saves the phone on LoginActivity and the password in settings,
 * then sends a request whose reply goes to LoginHttpCallback kind 0. The SMS step reads the saved
 * phone back and sends the code with callback kind 1.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import events.LoginHost;
import app.handlers.LoginHttpCallback;
import net.HttpRequest;
import app.ui.ImeActionListener;
import app.ui.ItemClickListener;
import app.ui.UiUtils;

import auth.token.CryptoUtil;

import by.cysavik.berliocard.LoginActivity;
import by.cysavik.berliocard.MainApplication;
import by.cysavik.berliocard.R;

import java.util.Objects;

public final class RegistrationFragment extends Fragment implements ItemClickListener {
	/**
	 * 1 selects the registration layout, and any other value selects the SMS layout. Mode 2 also
	 * focuses the code field and opens the keyboard.
	 */
	public final int mode;
	public EditText phoneField;
	public EditText passwordField;
	public EditText confirmPasswordField;
	public EditText smsCodeField;
	public CheckBox policyCheckBox;
	public String phone;
	public String password;
	public String confirmPassword;
	/**
	 * Set in onCreateView and cast to LoginActivity in the click handler, so the host must be a
	 * LoginActivity.
	 */
	public LoginHost host;

	public RegistrationFragment(int mode) {
		this.mode = mode;
	}


	@Override
	public final void onItemClicked(int id) {
		if (id == R.id.regButton_id) {
			this.phone = this.phoneField.getText().toString();
			this.password = this.passwordField.getText().toString();
			this.confirmPassword = this.confirmPasswordField.getText().toString();
			this.phone = this.phoneField.getText().toString();
			this.password = this.passwordField.getText().toString();
			this.confirmPassword = this.confirmPasswordField.getText().toString();
			// Each failed check appends a marker. For example, phone "+123" (length 4) with
			// password "abc" and confirmation "abd" gives "Bad phone\nBad pass\nNot Eq\n".
			String check = "";
			// The length test runs first, so charAt(0) is never reached for an empty phone.
			if (this.phone.length() <= 5 || this.phone.charAt(0) != '+') {
				check = "Bad phone\n";
			}

			if (this.password.length() < 6) {
				check = check.concat("Bad pass\n");
			}

			if (!this.password.equals(this.confirmPassword)) {
				check = check + "Not Eq\n";
			}

			if (Objects.equals(check, "")) {
				if (this.policyCheckBox.isChecked()) {
					// The request goes out only when all checks pass and the policy box is ticked.
					LoginActivity activity = (LoginActivity) this.host;
					activity.progressBar = UiUtils.showProgress(activity,
							activity.findViewById(R.id.login_layout_id), activity.progressBar);
					// The SMS step builds its request from this username, so registration has to
					// run first.
					activity.username = this.phone;
					MainApplication.settings.setPassword(this.password);
					LoginHttpCallback handler = new LoginHttpCallback(activity, 0);
					// The number is sent without '+'. The password is sent as its
					// CryptoUtil.hashBase64 value, URL-encoded because Base64 text can hold '+',
					// '/' and '='.
					new HttpRequest(handler, activity,
							"https://virtualcard.company.example/api/Registration?phonenumber="
									+ (this.phone.contains("+") ? this.phone.replace("+", "") : this.phone)
									+ "&password=" + Uri.encode(CryptoUtil.hashBase64(this.password)) + "&pin=YOUR_PIN")
							.execute();
				} else {
					UiUtils.showAlert(R.string.Warning, R.string.WarningPolicy, this.requireActivity());
				}
			} else if (check.contains("phone") && check.contains("pass")) {
				UiUtils.showAlert(R.string.Warning, R.string.WarningPassLogin, this.requireActivity());
			} else if (check.contains("phone")) {
				UiUtils.showAlert(R.string.Warning, R.string.WarningLogin, this.requireActivity());
			} else if (check.contains("pass")) {
				UiUtils.showAlert(R.string.Warning, R.string.WarningPass, this.requireActivity());
			} else if (check.contains("Eq")) {
				UiUtils.showAlert(R.string.Warning, R.string.WarningPassNotEq, this.requireActivity());
			}
		}

		if (id == R.id.polyci_button_id) {
			Context context = (LoginActivity) this.host;
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://company.example/clients/Noticenottocollectpersonaldata/")));
		}

		// The SMS field's id is accepted as well as the finish button's, so either one can send
		// the code.
		if (id == R.id.sms_edit_id || id == R.id.finish_reg_button_id) {
			String sms = this.smsCodeField.getText().toString();
			LoginActivity activity = (LoginActivity) this.host;
			activity.progressBar = UiUtils.showProgress(activity,
					activity.findViewById(R.id.login_layout_id), activity.progressBar);
			LoginHttpCallback handler = new LoginHttpCallback(activity, 1);
			// Comes from the registration step. If it was never set, contains() is called on null.
			String savedPhone = activity.username;
			new HttpRequest(handler, activity,
					"https://virtualcard.company.example/api/Registration?phonenumber="
							+ (savedPhone.contains("+") ? savedPhone.replace("+", "") : savedPhone)
							+ "&smsCode=" + sms)
					.execute();
		}

	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Mode 2 focuses the field that only the SMS layout contains.
		if (this.mode == 2) {
			View focused = this.requireActivity().findViewById(R.id.sms_edit_id);
			focused.requestFocus();
			((InputMethodManager) this.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflator, ViewGroup v, Bundle savedInstanceState) {
		View inflatedView;
		if (this.mode == 1) {
			inflatedView = inflator.inflate(R.layout.registration_fragment, v, false);
			UiUtils.setButtonListener(R.id.regButton_id, inflatedView, this);
			UiUtils.setButtonListener(R.id.polyci_button_id, inflatedView, this);
			this.phoneField = inflatedView.findViewById(R.id.reg_phone_id);
			this.passwordField = inflatedView.findViewById(R.id.reg_pass_id);
			this.confirmPasswordField = inflatedView.findViewById(R.id.reg_pass_conf);
			this.policyCheckBox = inflatedView.findViewById(R.id.reg_policy_conf);
		} else {
			inflatedView = inflator.inflate(R.layout.sms_confirm_fragment, v, false);
			UiUtils.setButtonListener(R.id.finish_reg_button_id, inflatedView, this);
			EditText smsEdit = inflatedView.findViewById(R.id.sms_edit_id);
			smsEdit.setOnEditorActionListener(new ImeActionListener(this));
			this.smsCodeField = inflatedView.findViewById(R.id.sms_edit_id);
		}

		// Assigned after inflation in both modes, and onItemClicked needs it.
		this.host = (LoginHost)this.getActivity();
		return inflatedView;
	}

}
