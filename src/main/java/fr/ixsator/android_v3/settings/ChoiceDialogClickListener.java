/*
 * Handles a tap on an item of the single-choice dialog that ChoiceFragment opens. It records the
 * tapped index on the fragment, reports it to the fragment's listener, refreshes the shown label
 * and then closes the dialog.
 */
package fr.ixsator.android_v3.settings;

import android.content.DialogInterface;

class ChoiceDialogClickListener implements DialogInterface.OnClickListener {

    final ChoiceFragment fragment;

    ChoiceDialogClickListener(ChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This must come before updateChoiceText, which reads selectedIndex to pick the label.
        fragment.selectedIndex = i;
        fragment.listener.onChoiceSelected(fragment, i);
        fragment.updateChoiceText();
        dialogInterface.dismiss();
    }

}
