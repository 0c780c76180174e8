/*
 * Every callback has an empty body, so calls such as setTrackingSwitchChecked or any show method
 * return at once and change nothing.
 */
package fr.ixsator.android_v3.tracking.toggle;

import android.content.DialogInterface;

import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Journey2;

/**
 * TrackingViewCallbacks that does nothing, for a controller without a screen.
 */
class EmptyTrackingViewCallbacks implements TrackingViewCallbacks {

    /**
     * The confirmListener is never invoked, so no confirmation ever follows a conflict.
     */
    public void showConflictDialog(DialogInterface.OnClickListener confirmListener, Journey endedTracking, Journey2 endedJourney) {}

    public void setTrackingSwitchChecked(boolean checked) {}

    public void showTooLateDialog() {}

    public void showNoJourneyDialog() {}

    public void showJourneyEnded() {}

    public void showNotAvailable() {}

    public void showMissingData() {}

    public void onSwitchOff() {}

    public void showNoAccountDialog() {}

    public void showCarpoolingStopped() {}

    public void showCarpoolBusy() {}

    public void showNearbyDialog() {}

    public void showCarpoolRemoval() {}

    /**
     * Nothing is redrawn here, so state changes made by the caller are shown nowhere.
     */
    public void refreshUi() {}
}
