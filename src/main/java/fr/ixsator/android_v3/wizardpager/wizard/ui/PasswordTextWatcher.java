package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the typed text in the page data under "password" and tells the page's listeners.
 */
class PasswordTextWatcher implements TextWatcher {
	final CustomerInfoFragment fragment;

	PasswordTextWatcher(CustomerInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable text) {
		fragment.page.getData().putString("password",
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
