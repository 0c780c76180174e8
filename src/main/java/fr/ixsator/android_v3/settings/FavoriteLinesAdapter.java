/*
 * Binds each LineInfo in a list to a row showing the line name, a switch and transport details.
 * For each row, the line id is resolved to a Line through the activity's dataManager. When the
 * line is found, the switch gets a FavoriteToggleListener for that line, and TransportViews fills
 * the detail area using the icon resolver built once in the constructor. When it is not found, the
 * detail area is hidden.
 */
package fr.ixsator.android_v3.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import fr.ixsator.android_v3.tool.IconResolverProvider;
import fr.ixsator.android_v3.tool.TransportIconResolver;
import fr.ixsator.android_v3.tool.TransportViews;

import java.util.List;

class FavoriteLinesAdapter extends ArrayAdapter<fr.ixsator.android_v3.model.LineInfo> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Built once per adapter and shared by all rows for bindTransportInfo.
     */
    private final TransportIconResolver lineColors;

    final FavoritesLinesActivity activity;

    public FavoriteLinesAdapter(FavoritesLinesActivity activity, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        lineColors = new IconResolverProvider(context).createIconResolver();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        fr.ixsator.android_v3.model.LineInfo item = getItem(position);
        final View view;
        final LinearLayout lineInfoDisplay;
        final TextView lineName;
        final Switch lineActivation;
        // A recycled row keeps its earlier state, so every child view below is set again on each
        // call.
        if (convertView == null) {
            view = inflater.inflate(fr.ixsator.android_v3.LayoutIds.manage_alerts_list_view_row, parent, false);
        } else {
            view = convertView;
        }
        lineInfoDisplay = (LinearLayout) view.findViewById(fr.ixsator.android_v3.IdResources.display_line_mode_specific_data);
        lineName = (TextView) view.findViewById(fr.ixsator.android_v3.IdResources.favorite_line_row_line_name);
        lineActivation = (Switch) view.findViewById(fr.ixsator.android_v3.IdResources.favorite_line_row_line_name_switch);
        lineName.setText(item.getLineName());
        // Every row is shown with the switch on; the item itself holds no state for it.
        lineActivation.setChecked(true);
        //get the associated line
        int lineID = item.getLineId();
        fr.ixsator.android_v3.model.Line line = activity.dataManager.getLineById(lineID);
        // A null Line is handled by the else branch.
        if (line != null) {
            lineActivation.setOnClickListener(new fr.ixsator.android_v3.around.publictransport.FavoriteToggleListener(line.getLineId(), lineActivation, activity.dataManager));
            lineInfoDisplay.setVisibility(View.VISIBLE);
            TransportViews.bindTransportInfo(context, lineColors, lineInfoDisplay, line);
        } else {
            // Clearing the listener and hiding the area stops a recycled row from keeping another
            // line's toggle or details.
            lineActivation.setOnClickListener(null);
            lineInfoDisplay.setVisibility(View.GONE);
        }
        return view;
    }
}
