/*
 * Forwards each finished edit of a text field to the owning activity's refreshSearch; the two
 * earlier callbacks stay empty, so one call happens per change.
 */
package fr.ixsator.android_v3.journey;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Starts a new place search each time the typed text changes.
 */
class SearchTextWatcher implements TextWatcher {
	final JourneySelectActivity activity;

	SearchTextWatcher(JourneySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs once the Editable already holds the new text, so anything refreshSearch reads from
		// the field is already updated.
		activity.refreshSearch();
	}
}
