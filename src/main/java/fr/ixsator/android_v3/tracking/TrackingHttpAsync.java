/*
 * HttpAsync base for tracking requests that keeps the alert activity and a request code, so
 * subclasses can route results back under the code they were created with.
 */
package fr.ixsator.android_v3.tracking;

import fr.ixsator.android_v3.net.HttpAsync;

class TrackingHttpAsync extends HttpAsync {

    final TrackingAlertDialogActivity activity;

    protected int requestCode;

    public TrackingHttpAsync(TrackingAlertDialogActivity activity,
                             int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }
}
