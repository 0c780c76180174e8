/*
 * Handles a popup menu choice for one place. It takes the last saved journey, or a new one, writes
 * the held place values into either its arrival or its start fields, and saves it. It then ends
 * the top activity with a result naming that journey. The two menu items share the same eight
 * values and differ only in which side they fill and the select type they report; other items
 * return false and change nothing.
 */
package fr.ixsator.android_v3.tool;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableObject;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.Journey2;

class JourneyMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Each holder feeds one journey field on either side: cityIdFrom the ID, areaIdFrom the type,
     * nameFrom the name, cityIdTo the city ID and nameTo the city name, then latTo, longitudeTo
     * and streetTo the latitude, longitude and number. The object holders are cast to String, so
     * any other value type throws ClassCastException.
     */
    private final MutableInt cityIdFrom;
    private final MutableInt areaIdFrom;
    private final MutableObject nameFrom;
    private final MutableInt cityIdTo;
    private final MutableObject nameTo;
    private final MutableObject latTo;
    private final MutableObject longitudeTo;
    private final MutableObject streetTo;
    /**
     * Only its context's class name is used, as the cache key dropped before finishing.
     */
    private final View anchorView;

    /**
     * The MutableInt and MutableObject holders are read only when an item is clicked, so they give their values at
     * click time, not at construction.
     */
    JourneyMenuClickListener(final MutableInt cityIdFrom, final MutableInt areaIdFrom, final MutableObject nameFrom
                                    , final MutableInt cityIdTo, final MutableObject nameTo, final MutableObject latTo
                                    , final MutableObject longitudeTo, final MutableObject streetTo, final View anchorView) {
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
        // Starting from the last journey keeps the other side: picking menu_to replaces only the
        // arrival fields and leaves the saved start intact.
        Journey2 journey = AppRegistry.main.getDatabase().getLastJourney();
        if(journey == null) {
            journey = new Journey2();
        }
        int id = item.getItemId();
        if (id == IdResources.menu_to) {
            journey.setArrivalId(cityIdFrom.intValue());
            journey.setArrivalType(areaIdFrom.intValue());
            journey.setArrivalName((String) nameFrom.getValue());
            journey.setArrivalCityId(cityIdTo.intValue());
            journey.setArrivalCityName((String) nameTo.getValue());
            journey.setArrivalLatitude((String) latTo.getValue());
            journey.setArrivalLongitude((String) longitudeTo.getValue());
            journey.setArrivalNumber((String) streetTo.getValue());
            if (journey != null) {
                journey.save();
            }
            // Select type 1 reports an arrival choice, 0 a start choice.
            finishWithJourney(1, journey);
            handled = true;
        } else if (id == IdResources.menu_from) {
            journey.setStartId(cityIdFrom.intValue());
            journey.setStartType(areaIdFrom.intValue());
            journey.setStartName((String) nameFrom.getValue());
            journey.setStartCityId(cityIdTo.intValue());
            journey.setStartCityName((String) nameTo.getValue());
            journey.setStartLatitude((String) latTo.getValue());
            journey.setStartLongitude((String) longitudeTo.getValue());
            journey.setStartNumber((String) streetTo.getValue());

            if (journey != null) {
                journey.save();
            }
            finishWithJourney(0, journey);
            handled = true;
        }
        return handled;
    }

    private void finishWithJourney(final int journeyType, final Journey2 journey) {
        // Drops the AppRegistry cache entry keyed by the context's fully qualified class name.
        AppRegistry.removeCached(anchorView.getContext().getClass().getName());

        Intent intent = new Intent();
        intent.putExtra("extra_has_been_canceled", false);
        intent.putExtra("extra_select_type", journeyType);
        if (null != journey) {
            intent.putExtra("fr.ixsator.android_v3.api.IJourneySelector.EXTRA_JOURNEY_ID", journey.getId());
        }
        // The top activity must not be null; when it is embedded in a parent activity, the result
        // is set on the parent, whose result is the one that reaches the caller.
        Activity loopActivity = AppRegistry.main.getTopActivity();
        if (loopActivity.getParent() == null) {
            loopActivity.setResult(240, intent);
        } else {
            loopActivity.getParent().setResult(240, intent);
        }

        loopActivity.finish();
    }
}
