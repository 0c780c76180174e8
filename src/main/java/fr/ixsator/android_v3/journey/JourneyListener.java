/*
 * Callbacks from journey pages to their host: load progress, loaded journeys, finish requests,
 * page transitions and an analytics helper.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.analytics.AnalyticsHelper;

public interface JourneyListener {
    void onLoadStarted();

    void onFinishRequested(int journeyId, boolean selected);

    void onJourneyLoaded(JourneyDetailedFragment fragment);

    void onLoadFinished();

    void onTransitionStart();

    void onTransitionEnd();

    AnalyticsHelper getGAHelper();
}
