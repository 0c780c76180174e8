/*
 * Sets the fragment's cameraInitialized flag when the initial camera animation ends, whether it
 * finishes or is cancelled, which enables redraws in CameraChangeListener and refresh.
 */
package fr.ixsator.android_v3.around;

import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.Calendar;

class CameraReadyCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    final AroundMapFragment fragment;

    CameraReadyCallback(AroundMapFragment by) {
        this.fragment = by;
    }

    @Override
    public void onFinish() {
        this.fragment.cameraInitialized = true;
        // Logs the milliseconds elapsed since onCreateView stored before.
        LoggerFactory.createNullLogger().log(Calendar.getInstance().getTimeInMillis() - this.fragment.before.getTimeInMillis() + "ms", "perf");

    }

    @Override
    public void onCancel() {
        this.fragment.cameraInitialized = true;
    }
}
