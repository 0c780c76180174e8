/*
 * Opens JourneyDetailedV2Activity for one offer when a view is clicked. The extras are a fixed
 * request code and, if an offer was given, its id. The offer is captured at construction and its
 * id is read at click time.
 */
package fr.ixsator.android_v3.tracking.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.model.Offer;

public class JourneyDetailsClickListener implements View.OnClickListener {
    private final Context context;
    private final Offer journey;

    public JourneyDetailsClickListener(Context context, Offer journey) {
        this.context = context;
        this.journey = journey;
    }

    @Override
    public void onClick(View view) {
        Intent activityIntent = new Intent(context, JourneyDetailedV2Activity.class);
        Bundle extra = new Bundle();
        extra.putInt("fr.ixsator.android_v3.app.Define.REQUEST_CODE", 20);

        // With a null offer the activity starts without a journeydetailed_id extra.
        if (journey != null) {
            extra.putInt("journeydetailed_id", this.journey.getId());
        }

        activityIntent.putExtras(extra);
        context.startActivity(activityIntent);
    }
}
