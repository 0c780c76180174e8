/*
 * Handles cancelling the hail meeting-point dialog, for example with the back key, by closing it
 * and having the presenter cancel the hail.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.content.DialogInterface;

class HailDialogCancelListener implements DialogInterface.OnCancelListener {

    final TaxiAroundFragment fragment;

    HailDialogCancelListener(TaxiAroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        fragment.taxiController.cancelHail();
    }

}
