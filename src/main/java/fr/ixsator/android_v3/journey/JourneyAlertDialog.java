/*
 * Loads the journey's lines, puts a header placeholder first and records each line's current
 * subscription state from the listener. It then builds an alert dialog listing them; the adapter
 * and switches edit the shared lines list and subscriptions map. The Ok button hands the map to
 * the listener, while Cancel only reports a change.
 */
package fr.ixsator.android_v3.journey;

import android.app.AlertDialog;
import android.content.Context;

import fr.ixsator.android_v3.StringRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog to subscribe to alerts
 */
public class JourneyAlertDialog {
    private Context context;

    // list of lines
    List<AlertLine> lines = new ArrayList<>();

    // list of subscriptions (key is line id)
    Map<Integer, Boolean> subscriptions = new HashMap<>();

    private JourneyRepository lineLoader = new JourneyRepository();

    AlertSubscriptionListener listener;

    public JourneyAlertDialog(Context context, int journeyId, AlertSubscriptionListener listener) {
        this.listener = listener;
        this.context = context;
        // The loader's list replaces the initial empty one; a header is then inserted at index 0
        // to match the header row of AlertLineAdapter.
        lines = lineLoader.getSections(journeyId);
        lines.add(0, new AlertLine(0, null, null));
        // Runs after the header is added, so the map also holds an entry for the header
        // placeholder.
        fillSubscriptions(listener);
    }

    private void fillSubscriptions(AlertSubscriptionListener listener) {
        for (AlertLine line : lines)
        {
            subscriptions.put(line.getId(), listener.isSubscribed(line.getId()));
        }
    }

    public boolean hasLines() {
        // Greater than one because the header always occupies one entry.
        return lines.size() > 1;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringRes.journey_alerts_subscription_dialog_header_text)
                .setAdapter(new AlertLineAdapter(this, context), new CancelAlertListener(this))
                .setPositiveButton(StringRes.Ok, new SubscribeAlertListener(this))
                .setNegativeButton(StringRes.Cancel, new DismissAlertListener(this));
        builder.create();
        builder.show();
    }
}
