package fr.ixsator.android_v3.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import c.b.a.b.b.a_2;
import c.b.a.b.b.b_2;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.Journey2;

/**
 * Handles the "to" and "from" popup menu entries. It copies the captured place values onto the
 * current journey, saves it, and finishes the current activity with the journey id as its result.
 */
class JourneyMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    private final a_2 cityIdFrom;
    private final a_2 areaIdFrom;
    private final b_2 nameFrom;
    private final a_2 cityIdTo;
    private final b_2 nameTo;
    private final b_2 latTo;
    private final b_2 longitudeTo;
    private final b_2 streetTo;
    private final View anchorView;

    /**
     * The a_2 and b_2 holders are read only when an item is clicked, so they give their values at
     * click time, not at construction.
     */
    JourneyMenuClickListener(final a_2 cityIdFrom, final a_2 areaIdFrom, final b_2 nameFrom
                                    , final a_2 cityIdTo, final b_2 nameTo, final b_2 latTo
                                    , final b_2 longitudeTo, final b_2 streetTo, final View anchorView) {
        this.cityIdFrom = cityIdFrom;
        this.areaIdFrom = areaIdFrom;
        this.nameFrom = nameFrom;
        this.cityIdTo = cityIdTo;
        this.nameTo = nameTo;
        this.latTo = latTo;
        this.longitudeTo = longitudeTo;
        this.streetTo = streetTo;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;
        // Falls back to a fresh Journey2 when there is no current journey, so the setters below
        // never run on null.
        Journey2 journey = AppRegistry.main.getTrackedJourney();
        if(journey == null) {
            journey = new Journey2();
        }
        int id = item.getItemId();
        // menu_to fills the arrival fields and menu_from fills the start fields, using the same
        // values in the same order.
        if (id == IdResources.menu_to) {
            journey.setArrivalId(cityIdFrom.a());
            journey.setArrivalType(areaIdFrom.a());
            journey.setArrivalName((String) nameFrom.a());
            journey.setArrivalCityId(cityIdTo.a());
            journey.setArrivalCityName((String) nameTo.a());
            journey.setArrivalLatitude((String) latTo.a());
            journey.setArrivalLongitude((String) longitudeTo.a());
            journey.setArrivalNumber((String) streetTo.a());
            if (journey != null) {
                journey.save();
            }
            // Select type 1 marks an arrival choice; the menu_from branch passes 0 for a start
            // choice.
            finishWithJourney(1, journey);
            handled = true;
        } else if (id == IdResources.menu_from) {
            journey.setStartId(cityIdFrom.a());
            journey.setStartType(areaIdFrom.a());
            journey.setStartName((String) nameFrom.a());
            journey.setStartCityId(cityIdTo.a());
            journey.setStartCityName((String) nameTo.a());
            journey.setStartLatitude((String) latTo.a());
            journey.setStartLongitude((String) longitudeTo.a());
            journey.setStartNumber((String) streetTo.a());

            if (journey != null) {
                journey.save();
            }
            finishWithJourney(0, journey);
            handled = true;
        }
        // Any other item id leaves the journey untouched and returns false, so the menu is not
        // marked as handled.
        return handled;
    }

    /**
     * Drops the cache entry keyed by the anchor context's class name, then finishes the current
     * activity with result code 240.
     */
    private void finishWithJourney(final int journeyType, final Journey2 journey) {
        AppRegistry.removeCached(anchorView.getContext().getClass().getName());

        Intent intent = new Intent();
        intent.putExtra("extra_has_been_canceled", false);
        intent.putExtra("extra_select_type", journeyType);
        if (null != journey) {
            intent.putExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEY_ID", journey.getId());
        }
        // Precondition: a current activity exists, since it is dereferenced without a check.
        Activity loopActivity = AppRegistry.main.getTopActivity();
        // When the activity is embedded in a parent, the result is set on the parent, because the
        // parent is the activity whose result the starter receives.
        if (loopActivity.getParent() == null) {
            loopActivity.setResult(240, intent);
        } else {
            loopActivity.getParent().setResult(240, intent);
        }

        loopActivity.finish();
    }
}
