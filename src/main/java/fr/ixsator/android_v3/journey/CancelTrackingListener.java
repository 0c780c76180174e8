package fr.ixsator.android_v3.journey;

import android.content.DialogInterface;

class CancelTrackingListener implements DialogInterface.OnClickListener {
    final JourneyDetailedFragment fragment;

    CancelTrackingListener(JourneyDetailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling only turns the tracking switch off; nothing else is reset.
        fragment.setTrackingSwitchChecked(false);
    }
}
