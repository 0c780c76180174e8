/*
 * View side of TrackingAlertController. The controller calls one of these methods for each switch
 * change, to show a dialog or message, set the switch or refresh the screen. EMPTY holds a shared
 * EmptyTrackingViewCallbacks instance.
 */
package fr.ixsator.android_v3.tracking.toggle;

import android.content.DialogInterface;

import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Journey2;

// Callbacks to interact with the user interface (messages and dialogs).
public interface TrackingViewCallbacks {

    TrackingViewCallbacks EMPTY = new EmptyTrackingViewCallbacks();

    /**
     * The controller passes its DeadlineClickListener together with the running tracking and that
     * tracking's journey.
     */
    void showConflictDialog(
            DialogInterface.OnClickListener confirmListener, Journey endedTracking, Journey2 endedJourney);

    /**
     * The controller calls this with false to turn back a switch that cannot proceed, and
     * DeadlineClickListener calls it after rescheduling.
     */
    void setTrackingSwitchChecked(boolean checked);

    void showTooLateDialog();

    void showNoJourneyDialog();

    void showJourneyEnded();

    void showNotAvailable();

    void showMissingData();

    void onSwitchOff();

    void showNoAccountDialog();

    void showCarpoolingStopped();

    void showCarpoolBusy();

    void showNearbyDialog();

    void showCarpoolRemoval();

    void refreshUi();
}
