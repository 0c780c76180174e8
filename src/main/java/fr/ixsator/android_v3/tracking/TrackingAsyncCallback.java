/*
 * HTTP callback for route recalculation. It forwards the inherited tag, exception or response,
 * along with its request code, to activity2's recalculation handlers.
 */
package fr.ixsator.android_v3.tracking;

class TrackingAsyncCallback extends TrackingHttpAsync {

    final TrackingAlertDialogActivity activity2;

    /**
     * The first activity is stored by the base class and activity2 receives the results; a caller
     * may pass the same instance twice.
     */
    TrackingAsyncCallback(TrackingAlertDialogActivity activity,
                          TrackingAlertDialogActivity activity2, int requestCode) {
        super(activity, requestCode);
        this.activity2 = activity2;
    }

    @Override
    public void onError() {
        activity2.onRecalculateError(tag, exception, requestCode);
    }

    @Override
    public void onSuccess() {
        activity2.onRecalculateResponse(tag, response, requestCode);
    }
}
