/*
 * Handles the accepting click of the hail meeting-point dialog: it closes the dialog, then has the
 * fragment's presenter accept the meeting point.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.content.DialogInterface;

class HailDialogOkListener implements DialogInterface.OnClickListener {
    final TaxiAroundFragment fragment;

    HailDialogOkListener(TaxiAroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {		
        dialog.dismiss();
        fragment.taxiController.acceptMeetingPoint();
    }
}
