package fr.ixsator.android_v3.wizardpager.wizard.ui;

import android.text.Editable;
import android.text.TextWatcher;

import fr.ixsator.android_v3.wizardpager.wizard.pages.Page;

/**
 * Stores the typed text in the page data under a key and tells the page's listeners.
 */
class PageTextWatcher implements TextWatcher {
	private final Page page;
	private final String key;

	PageTextWatcher(Page page, String key) {
		this.page = page;
		this.key = key;
	}

	@Override
	public void afterTextChanged(Editable text) {
		page.getData().putString(key, (text != null) ? text.toString() : null);
		page.notifyChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
