/*
 * Confirms the test-scenario dialog. When a label is stored, it turns app-wide location tracking
 * on and closes the dialog, and showTestTaxiDialog then stops offering the dialog.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.AppRegistry;

class TestTaxiConfirmListener implements DialogInterface.OnClickListener {

    final TaxiAroundFragment fragment;

    TestTaxiConfirmListener(TaxiAroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {	
        // A label is normally present, because the dialog stores the label of item 1 before it is
        // shown.
        if (AppRegistry.main.taxiDeclineLabel != null) {
            AppRegistry.main.locationTracking = true;
            dialog.dismiss();   			
        }
    }
}
