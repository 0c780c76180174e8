/*
 * Holds the fragment that owns the request and the journey id it concerns, on top of HttpAsync's
 * request handling; it adds no callbacks of its own.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.net.HttpAsync;

/**
 * Class de request pour les journeydetailed<br/>
 *
 * @see fr.ixsator.android_v3.net.HttpAsync
 */
class JourneyRequestTask extends HttpAsync {
    final JourneyDetailedFragment owner;
    protected int journeyId;

    public JourneyRequestTask(JourneyDetailedFragment owner, int journeyId) {
        this.owner = owner;
        this.journeyId = journeyId;
    }


}
