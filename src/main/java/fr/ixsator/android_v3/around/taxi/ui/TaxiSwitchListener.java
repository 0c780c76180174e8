/*
 * Told to move on to the next fragment with a taxi, an optional result intent and a flag for
 * whether the user chose it.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.content.Intent;

import fr.ixsator.android_v3.api.rest.model.Taxi;

public interface TaxiSwitchListener {

    void onSwitchToNextFragment(Taxi taxi, Intent returnDataIntent, boolean userChoice);
}
