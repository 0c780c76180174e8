/*
 * Dialog button handler that dismisses the dialog and returns to the home screen through the
 * fragment's activity, which must be a BaseActivity; a null dialog does nothing.
 */
package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.BaseActivity;

class ReturnHomeClickListener implements DialogInterface.OnClickListener {
    final JourneySynthesisFragment fragment;

    ReturnHomeClickListener(JourneySynthesisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        if (dialog != null) {
            dialog.dismiss();
            ((BaseActivity)fragment.activity).returnToHome();
        }
    }
}
