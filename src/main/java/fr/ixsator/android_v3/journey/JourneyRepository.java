/*
 * Reads journey-related data from the database that AppRegistry provides at construction.
 * getSections walks a journey's section cursor, turns each section with a known line into an
 * AlertLine with a mode name and a long name, and sorts the list by long name. The other lookups
 * gather steps or route options for lists of line or stop area ids. removeJourney deletes a
 * favourite line row with the given id.
 */
package fr.ixsator.android_v3.journey;

import android.database.Cursor;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneyStep;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.RouteOption;
import fr.ixsator.android_v3.model.TransportMode;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JourneyRepository {
    private final DatabaseManager dataStore;

    public JourneyRepository() {
        dataStore = AppRegistry.main.getDatabase();
    }

    /**
     * Skips sections whose line id is zero or below, or whose line is not found; an unknown
     * transport mode gives the name "???". A line used by two sections appears twice. An empty
     * cursor yields an empty list.
     */
    public List<AlertLine> getSections(int journeyId) {
        List<AlertLine> result = new ArrayList<>();

        Cursor sectionCursor = dataStore.getJourneyDetailedSectionsCursorByJourney(journeyId);
        if (sectionCursor.moveToFirst()){
            do {
                JourneyLeg leg = dataStore.readTrackingNotification(sectionCursor);

                if (leg.getLineId() > 0) {
                    Line ligne = dataStore.getLineById(leg.getLineId());
                    if (ligne != null){
                        TransportMode transportMode = dataStore.getTransportMode(ligne.getTransportModeId());
                        result.add(new AlertLine(ligne.getLineId(), transportMode != null ? TransportTools.toModeName(transportMode.getName()) : "???", ligne.getLongName()));
                    }
                }
            } while (sectionCursor.moveToNext());

            Collections.sort(result, new SectionNameComparator(this));
        }
        // Closed whether or not the cursor had rows.
        sectionCursor.close();
        return result;
    }

    /**
     * Concatenates the steps of every section's line in order and keeps duplicates, whereas
     * getStopsFor collects into a set.
     */
    public List<JourneyStep> getStopsOf(List<AlertLine> sections) {
        ArrayList<JourneyStep> all = new ArrayList<>();
        for (AlertLine alertLine : sections) {
            for (JourneyStep step : dataStore.getDisruptionLinesForLine(alertLine.getLineId())){
                all.add(step);
            }
        }
        return all;
    }

    /**
     * The HashSet merges route options that are equal across stop areas, as RouteOption.equals
     * defines; iteration order is unspecified.
     */
    public Set<RouteOption> getLinesFor(ArrayList<Integer> stopAreaIds) {
        Set<RouteOption> all = new HashSet<>();
        for (int stopAreaId : stopAreaIds ){
            for (RouteOption stop : dataStore.getActiveDisruptionsForLine(stopAreaId)){
                all.add(stop);
            }
        }
        return all;
    }


    public Set<JourneyStep> getStopsFor(ArrayList<Integer> lineIds) {
        Set<JourneyStep> all = new HashSet<>();

        for (int lineId : lineIds ){
            for (JourneyStep step : dataStore.getDisruptionLinesForLine(lineId)){
                all.add(step);
            }
        }
        return all;
    }

    /**
     * Deletes only when a favourite line row with this id exists; otherwise nothing happens.
     */
    public void removeJourney(int journeyId) {
        if (dataStore.getFavoriteLine(journeyId) != null) {
            dataStore.deleteFavoriteLine(journeyId);
        }
    }


}
