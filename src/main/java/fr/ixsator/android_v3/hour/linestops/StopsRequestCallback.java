/*
 * Forwards the outcome of the hours request to the fragment: success passes the inherited tag and
 * response, and error passes the tag and exception.
 */
package fr.ixsator.android_v3.hour.linestops;

import fr.ixsator.android_v3.net.HttpAsync;

class StopsRequestCallback extends HttpAsync {
    final HourLineStopsFragment outer;

    StopsRequestCallback(HourLineStopsFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onSuccess() {
        outer.onRequestSuccess(tag, response);
    }

    @Override
    public void onError() {
        outer.onRequestError(tag, exception);
    }
}
