/*
 * Builds the rows of the alert subscription list from the dialog's line list. The first row is a
 * plain header, and every later row shows a capitalised mode plus line name with a switch bound to
 * the dialog's subscription map. Switch toggles flow back into that map through
 * AlertSwitchListener.
 */
package fr.ixsator.android_v3.journey;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;

class AlertLineAdapter extends ArrayAdapter<AlertLine> {
    final JourneyAlertDialog alertDialog;

    private LayoutInflater inflater;

    public AlertLineAdapter(JourneyAlertDialog alertDialog, Context context) {
        // The adapter is backed by the dialog's own list, so the header placeholder at index 0 is
        // part of the data.
        super(context, android.R.layout.simple_list_item_1, alertDialog.lines);
        this.alertDialog = alertDialog;
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header placeholder; giving it its own view type keeps header and line
        // layouts from being recycled into each other.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (position == 0) {
            if (view == null)
                view = inflater.inflate(LayoutIds.journey_alerts_subscription_display_header, null);
        }
        else {
            if (view == null)
                view = inflater.inflate(LayoutIds.journey_alerts_subscription_display_line, null);

            TextView lineDescription = (TextView) view.findViewById(IdResources.journey_alerts_subscription_display_line_description);
            Switch lineSwitch = (Switch) view.findViewById(IdResources.journey_alerts_subscription_display_line_switch);

            AlertLine alertLine = getItem(position);

            String mode = "";
            // Only the mode's first letter is upper-case, e.g. "TRAMWAY" becomes "Tramway"; a
            // one-letter mode is just upper-cased.
            if (alertLine.getMode().length() > 0) {
                mode = alertLine.getMode().substring(0, 1).toUpperCase();
                if (alertLine.getMode().length() > 1) {
                    mode += alertLine.getMode().substring(1).toLowerCase();
                }
            }

            lineDescription.setText(mode + " " + alertLine.getName());
            lineDescription.setTypeface(null, Typeface.BOLD);
            // The tag is set before setChecked so that, on a recycled row, the listener left from
            // the previous binding writes the change under this row's line id.
            lineSwitch.setTag(alertLine.getId());
            lineSwitch.setChecked(alertDialog.subscriptions.get(alertLine.getId()));
            lineSwitch.setOnCheckedChangeListener(new AlertSwitchListener(this));
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
