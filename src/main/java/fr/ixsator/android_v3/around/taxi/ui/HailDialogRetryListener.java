/*
 * Handles the retry click of the hail meeting-point dialog by opening the journey picker, whose
 * result reaches the fragment's onActivityResult under request code 0.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.content.DialogInterface;

class HailDialogRetryListener implements DialogInterface.OnClickListener {

    final TaxiAroundFragment fragment;

    HailDialogRetryListener(TaxiAroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {		
        fragment.startJourneySelect();
    }
}
