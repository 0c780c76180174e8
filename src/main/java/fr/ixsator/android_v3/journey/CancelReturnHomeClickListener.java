/*
 * Dialog button handler that closes the dialog and sends the user back to the home screen through
 * the fragment's activity, which must be a BaseActivity.
 */
package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.BaseActivity;

class CancelReturnHomeClickListener implements DialogInterface.OnClickListener {
    final JourneySynthesisFragment fragment;

    CancelReturnHomeClickListener(JourneySynthesisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // With a null dialog nothing happens, including no return home.
        if (dialog != null) {
            dialog.dismiss();
            ((BaseActivity)fragment.activity).returnToHome();
        }
    }
}
