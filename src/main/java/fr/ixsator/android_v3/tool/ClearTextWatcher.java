package fr.ixsator.android_v3.tool;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon of a ClearableEditText on every change.
 */
class ClearTextWatcher implements TextWatcher {
    private final ClearableEditText editText;

    ClearTextWatcher(ClearableEditText editText) {
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        editText.updateClearIcon();
    }
}
