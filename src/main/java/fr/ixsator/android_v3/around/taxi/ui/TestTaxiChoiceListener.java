/*
 * Stores the label of the tapped test scenario as the app-wide taxiDeclineLabel each time the user
 * taps a row of the test dialog. TestTaxiConfirmListener handles confirming.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.content.DialogInterface;

import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;

class TestTaxiChoiceListener implements DialogInterface.OnClickListener {

    final TaxiAroundFragment fragment;

    TestTaxiChoiceListener(TaxiAroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // which is the index of the tapped row, matching the taxiTestLabels array that the dialog
        // lists.
        AppRegistry.main.taxiDeclineLabel = AppMain.taxiTestLabels[which].toString();
    }
}
