/*
 * Screen that either lists route disruptions for a set of line ids or, for a stop-notify action,
 * removes a journey and closes. onCreate dispatches on the intent action. For the list action it
 * loads routes and steps from JourneyRepository, indexes the steps by route-option id and passes
 * both to DisruptionAdapter. An empty route set or an absent intent switches to the error layout
 * through showErrorState. The activity also caches itself in AppRegistry under its class name, and
 * back presses go through TransportTools before the default handling.
 */
package fr.ixsator.android_v3.journey.disruption;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.journey.JourneyDetailedFragment;
import fr.ixsator.android_v3.journey.JourneyRepository;
import fr.ixsator.android_v3.model.JourneyStep;
import fr.ixsator.android_v3.model.RouteOption;
import fr.ixsator.android_v3.tool.NotificationHelper;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DisruptionActivity extends BaseActivity {
    /**
     * One repository instance serves both the disruption lookups and the journey removal.
     */
    private final JourneyRepository disruptionLoader = new JourneyRepository();

    /**
     * Every key is prefixed with JourneyDetailedFragment.TAG, so callers must build intents with
     * these exact constants for onCreate to match them.
     */
    public static final String
    EXTRA_LINES_FOR_JOURNEY = JourneyDetailedFragment.TAG + ".EXTRA__DISRUPTION_LINES_FOR_JOURNEY",
    EXTRA_DISRUPTED_LINE_TITLE = JourneyDetailedFragment.TAG + ".EXTRA__DISRUPTED_LINE_TITLE",
    ACTION_LINES_FOR_JOURNEY = JourneyDetailedFragment.TAG + ".ACTION__DISRUPTION_LINES_FOR_JOURNEY",

    ACTION_STOP_NOTIFY_FOR_LINE = JourneyDetailedFragment.TAG + ".ACTION__STOP_NOTIFY_FOR_LINE",
    EXTRA_STOP_NOTIFY_FOR_LINE = JourneyDetailedFragment.TAG + ".EXTRA__STOP_NOTIFY_FOR_LINE";

    private ListView listView;
    private LinearLayout errorLayout;

    /**
     * Runs after a journey is removed; it only cancels the notification with id 20 and shows
     * nothing else.
     */
    private void showFeedback() {
        NotificationHelper notificationHelper = new NotificationHelper(this);
        notificationHelper.cancelNotification(20);
    }

    private void showErrorState(ActionBar ab) {
        ab.setTitle(StringRes.activity__disruption_error_title);
        errorLayout = (LinearLayout) findViewById(IdResources.activity__disruption_error_layout);
        // The error path runs before the list branch has set listView, so the view is looked up
        // here before it is hidden.
        if (listView == null)
            listView = (ListView) findViewById(IdResources.activity__disruption_list_view);
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Runs before the default back handling, so TransportTools can open the home screen before
        // this activity finishes.
        TransportTools.openHomeIfNeeded(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity__disruption);

        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        // Keyed by the fully qualified class name, e.g.
        // fr.ixsator.android_v3.journey.disruption.DisruptionActivity.
        AppRegistry.putCached(getClass().getName(), this);
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.getAction().equals(ACTION_LINES_FOR_JOURNEY)) {

                ArrayList<Integer> lineIds = intent.getIntegerArrayListExtra(EXTRA_LINES_FOR_JOURNEY);

                String disruptedLine = intent.getStringExtra(EXTRA_DISRUPTED_LINE_TITLE);
                // A missing title becomes an empty string, so the title below is formatted with
                // empty text.
                if (disruptedLine == null)
                    disruptedLine = "";

                // Both lookups take the same id list: the routes drive the list rows and the steps
                // supply each row's label.
                Set<RouteOption> lines = disruptionLoader.getLinesFor(lineIds);
                Set<JourneyStep> disruptionStopLabels = disruptionLoader.getStopsFor(lineIds);

                // Steps are keyed by their route option's getId, the same key
                // DisruptionAdapter looks up per row; a later step with an equal key replaces an
                // earlier one.
                Map<Integer, JourneyStep> disruptionStopLabelsFromNumber = new HashMap<Integer, JourneyStep>();

                for (JourneyStep disruptionStopLabel : disruptionStopLabels) {
                    disruptionStopLabelsFromNumber.put(disruptionStopLabel.getRouteOption().getId(), disruptionStopLabel);
                }

                // With no routes there is nothing to list, so the error state is shown even if
                // steps were found.
                if (lines.size() > 0) {

                    ab.setTitle(String.format(getString(StringRes.activity__disruption_title), disruptedLine));

                    listView = (ListView) findViewById(IdResources.activity__disruption_list_view);
                    listView.setAdapter(new DisruptionAdapter(this, new ArrayList<RouteOption>(lines),
                                                              disruptionStopLabelsFromNumber));
                } else {
                    showErrorState(ab);
                }

            } else if (intent.getAction().equals(ACTION_STOP_NOTIFY_FOR_LINE)) {

                // -1 is the fallback when the extra is absent, and it is passed to removeJourney
                // unchanged. The activity then finishes without showing a list.
                int lineId = intent.getIntExtra(EXTRA_STOP_NOTIFY_FOR_LINE, -1);
                disruptionLoader.removeJourney(lineId);
                showFeedback();
                finish();
            }
        } else {
            // Without an intent there is nothing to load, so the error state is shown.
            showErrorState(ab);
        }

    }
}
