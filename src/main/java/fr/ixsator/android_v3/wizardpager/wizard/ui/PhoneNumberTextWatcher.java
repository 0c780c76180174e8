package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the typed text in the page data under "phoneNumber" and tells the page's listeners.
 */
class PhoneNumberTextWatcher implements TextWatcher {
	final PhoneNumberFragment fragment;

	PhoneNumberTextWatcher(PhoneNumberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable text) {
		fragment.page.getData().putString("phoneNumber",
				(text != null) ? text.toString() : null);
		fragment.page.notifyChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
