/*
 * Relays the outcome of an HTTP request to the splash activity's patch handlers. Each handler
 * receives the request tag and, on failure, the exception, or on success, the response.
 */
package fr.ixsator.android_v3.boot;

import fr.ixsator.android_v3.net.HttpAsync;

class BootSplashFallbackRequestCallback extends HttpAsync {
    final BootSplashActivity activity;

    BootSplashFallbackRequestCallback(BootSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        activity.onPatchError(this.tag, this.exception);
    }

    @Override
    public void onSuccess() {
        activity.onPatchReceived(this.tag, this.response);
    }
}
