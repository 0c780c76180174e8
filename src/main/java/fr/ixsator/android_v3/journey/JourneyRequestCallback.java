/*
 * Request task whose error and success results go to the given detailed fragment with the journey
 * id and request type, so the fragment can tell which kind of request finished.
 */
package fr.ixsator.android_v3.journey;

/**
 * Extends JourneyRequestTask
 */
class JourneyRequestCallback extends JourneyRequestTask {
    final JourneyDetailedFragment fragment;

    private final int requestType;

    /**
     * owner goes to the superclass while fragment receives the callbacks; the two may be different
     * instances.
     */
    JourneyRequestCallback(JourneyDetailedFragment owner, JourneyDetailedFragment fragment, int journeyId, int requestType) {
        super(owner, journeyId);
        this.fragment = fragment;
        this.requestType = requestType;
    }

    @Override
    public void onError() {
        fragment.onJourneyError(tag, exception, journeyId, requestType);
    }

    @Override
    public void onSuccess() {
        fragment.onJourneyReceived(tag, response, journeyId, requestType);
    }
}
