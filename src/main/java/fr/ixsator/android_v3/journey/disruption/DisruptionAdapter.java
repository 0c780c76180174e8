package fr.ixsator.android_v3.journey.disruption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.model.JourneyStep;
import fr.ixsator.android_v3.model.RouteOption;

import java.util.List;
import java.util.Map;

/**
 * One row per route, inflated fresh on every call; convertView is not reused.
 */
public class DisruptionAdapter extends ArrayAdapter<RouteOption> {

    private final LayoutInflater inflater;
    /**
     * The layout id for individual rows
     */
    private static final int rowLayout = LayoutIds.disruption_details_web_view;
    /**
     * The parent context
     */
    private Context context;
    /**
     * A list of all routes shown in this adapter
     */
    private List<RouteOption> items;

    private Map<Integer,JourneyStep> disruptionsByLine;

    private final RowViewHolder rowViewHolder;

    /**
     * Creates a new <code>DisruptionAdapter</code> instance.
     */
    public DisruptionAdapter(Context context_, List<RouteOption> items_,
                             Map<Integer,JourneyStep> stopLabelsByNumber) {
        super(context_, rowLayout, items_);
        this.context = context_;
        this.items = items_;
        this.disruptionsByLine = stopLabelsByNumber;
        this.rowViewHolder = new RowViewHolder();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        RouteOption route = this.items.get(row);
        // Keyed by getId, as built in DisruptionActivity; every route is expected to have
        // a step under that key, since its label is read below.
        JourneyStep journeyStep = disruptionsByLine.get(route.getId());
        View rowView = inflater.inflate(rowLayout, parent, false);

        // Find all items from the view
        final TextView disruptionDetailTitle = (TextView) rowView.findViewById(IdResources.disruption_detail_title_view_row);
        final TextView disruptionDetailText = (TextView) rowView.findViewById(IdResources.disruption_detail_text_view_row);

        disruptionDetailTitle.setText(route.getName());
        disruptionDetailText.setText(route.getDescription());

        // Row colour follows the step label, compared case-sensitively: Disrupt is red, Warning
        // orange, Information blue.
        int  color = -1;

        if(journeyStep.getLabel().equals("Disrupt"))
            color = ColorResources.red12;
        else if(journeyStep.getLabel().equals("Warning"))
            color = ColorResources.orange12;
        else if(journeyStep.getLabel().equals("Information"))
            color = ColorResources.blue12;

        if (color != -1)
            rowView.setBackgroundColor(context.getResources().getColor(color));

        return rowView;
    }
}
