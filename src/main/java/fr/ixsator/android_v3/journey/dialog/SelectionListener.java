/*
 * Callback that hands a chosen JourneyDateTime request back to the caller.
 */
package fr.ixsator.android_v3.journey.dialog;

import fr.ixsator.android_v3.home.JourneyDateTime;

public interface SelectionListener {
    void onSelected(JourneyDateTime request);
}
