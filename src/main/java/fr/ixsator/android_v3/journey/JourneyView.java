/*
 * Contract the synthesis fragments use to reach their host: display and loading updates, refresh,
 * step selection, the analytics helper, and the pairs whose first values select the journeys to
 * request.
 */
package fr.ixsator.android_v3.journey;

import android.util.Pair;

import fr.ixsator.android_v3.analytics.AnalyticsHelper;

import java.util.List;

/**
 * Interface to implement for JourneySynthesisV2Activity parent
 */
public interface JourneyView {
    void updateDisplay();
    List<Pair<Integer,Double>> getPairs();
    void showLoading();
    void hideLoading();
    void refresh();
    void selectStep(int i);
    AnalyticsHelper getGAHelper();
}
