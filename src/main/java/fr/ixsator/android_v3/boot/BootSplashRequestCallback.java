/*
 * Relays the outcome of an HTTP request to the splash activity's XML handlers, passing the tag
 * with either the exception or the response.
 */
package fr.ixsator.android_v3.boot;

import fr.ixsator.android_v3.net.HttpAsync;

class BootSplashRequestCallback extends HttpAsync {
    final BootSplashActivity activity;

    BootSplashRequestCallback(BootSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        activity.onXmlError(this.tag, this.exception);
    }

    @Override
    public void onSuccess() {
        activity.onXmlReceived(this.tag, this.response);
    }
}
