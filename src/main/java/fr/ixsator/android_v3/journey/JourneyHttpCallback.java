/*
 * Forwards the outcome of an HTTP request to the synthesis fragment. It passes the inherited tag,
 * exception or response together with the request index it was created with, so the fragment can
 * tell which request answered.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.net.HttpAsync;

/**
 * Asynchronous callback for loading journey details
 */
class JourneyHttpCallback extends HttpAsync {
    final JourneySynthesisFragment fragment;

    private final int requestIndex;

    JourneyHttpCallback(JourneySynthesisFragment fragment, int requestIndex) {
        super();
        this.fragment = fragment;
        this.requestIndex = requestIndex;
    }

    @Override
    public void onError() {
        fragment.onRequestError(tag, exception, requestIndex);
    }

    @Override
    public void onSuccess() {
        fragment.onRequestSuccess(tag, response, requestIndex);
    }
}
