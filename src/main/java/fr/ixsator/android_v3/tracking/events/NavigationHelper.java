/*
 * Helpers for turn-by-turn guidance over stored journey steps, reached through one shared instance
 * from getInstance. Step lookup assumes steps of a section have consecutive ids: getNextStep and
 * collectFollowingSteps read id + 1 and stop when the section changes, and collectFollowingSteps
 * also stops when the start id changes. buildSpeech and getDestinationName turn a direction code,
 * distance and next step into spoken text and a place name. getDirectionLabel maps a code to a
 * label through TurnDirection, and sendGpsInformation broadcasts the values GpsReceiver unpacks.
 */
package fr.ixsator.android_v3.tracking.events;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.JourneySection;
import fr.ixsator.android_v3.tool.DirectionText;

import java.util.List;

public class NavigationHelper {

    /**
     * Package-private, so code outside this package goes through getInstance, and the holder class
     * creates the single instance.
     */
    NavigationHelper() {
    }

    /**
     * The holder's static field is set up on first access, so the instance is built lazily and
     * only once; class initialisation makes that thread-safe.
     */
    public static NavigationHelper getInstance() {
        return NavigationHelperHolder.instance;
    }

    /**
     * Unboxes the ids into an int array and returns the store's sumJourneyStepDistance result for
     * them, not a list position; an empty list passes an empty array.
     */
    public int findStepIndex(List<Integer> ids, DatabaseManager databaseManager) {
        int[] intIds = new int[ids.size()];

        int i = 0;
        for (Integer value : ids) {
            intIds[i++] = value.intValue();
        }
        return databaseManager.sumJourneyStepDistance(intIds);
    }

    public JourneySection getNextStep(JourneySection currStep, DatabaseManager databaseManager) {
        JourneySection nextStep = null;

        if (currStep != null) {
            // Example: step 41 in section 7 with step 42 in section 8 gives null, as do a null
            // currStep and an id the store does not have.
            nextStep = databaseManager.getJourneyDetailedStepById(currStep.getId() + 1);

            if ((nextStep != null) && (nextStep.getJourneyDetailedSectionId() != currStep.getJourneyDetailedSectionId())) {
                nextStep = null;
            }
        }
        return nextStep;
    }

    public String getDirectionLabel(int directionValue, Context context) {
        // Codes with no TurnDirection constant, such as 0, 2 or 5, give an empty string instead of
        // a label.
        TurnDirection direction = TurnDirection.fromCode(directionValue);
        String directionText = "";

        if (direction != null) {
            directionText = context.getResources().getString(direction.getTextResId());
        }

        return directionText;
    }

    public String buildSpeech(JourneySection currStep, JourneySection nextStep, int directionValue, int distance) {
        String speech = "";

        // A code of 0 or below produces empty speech, which in turn makes getDestinationName
        // return an empty string.
        if (directionValue > 0) {
            String speechIn = AppRegistry.main.context.getString(StringRes.tracking_navigation_speech_in);

            // Example: 1500 gives the "in" text, " 1.5 ", then the kilometres text; 800 gives "
            // 800 " and the metres text. The one-decimal format uses the default locale, so the
            // separator may be a comma.
            if (distance >= 1000) {
                speech = new StringBuilder(String.valueOf(speechIn)).append(" ").append(String.format("%.1f", new Object[]{Float.valueOf(distance / 1000.0F)})).append(" ").append(AppRegistry.main.context.getString(StringRes.tracking_navigation_speech_kilometers)).toString();
            } else {
                speech = new StringBuilder(String.valueOf(speechIn)).append(" ").append(distance).append(" ").append(AppRegistry.main.context.getString(StringRes.tracking_navigation_speech_meters)).toString();
            }

            // Code 2 adds no direction phrase, 8 adds the continue text, and any other positive
            // code adds the turn text followed by DirectionText's label.
            switch (directionValue) {
                case 0:
                case 2:
                    break;
                case 8:
                    speech = new StringBuilder(String.valueOf(speech)).append(" ").append(AppRegistry.main.context.getString(StringRes.direction_continue)).toString();
                    break;
                default:
                    speech = new StringBuilder(String.valueOf(speech)).append(" ").append(AppRegistry.main.context.getString(StringRes.direction_turn)).append(" ").append(DirectionText.getDirectionLabel(AppRegistry.main.context, directionValue)).toString();
            }

            // A start name stored as the text "null" counts as no name, so nothing is appended;
            // nextStep must be non-null whenever directionValue is positive.
            if (!nextStep.getStartName().equals("null")) {
                speech = new StringBuilder(String.valueOf(speech)).append(" ").append(AppRegistry.main.context.getString(StringRes.tracking_navigation_speech_to)).append(" ").append(nextStep.getStartName()).toString();
            }
        }

        return speech;
    }

    public String getDestinationName(JourneySection currStep, JourneySection nextStep, String speech, int directionValue) {
        String destinationName = "";

        // Gives the next step's start name only when speech is non-empty and that name is not the
        // text "null", otherwise an empty string; nextStep must be non-null when speech is
        // non-empty.
        if (!speech.equals("")) {
            if (!nextStep.getStartName().equals("null")) {
                destinationName = nextStep.getStartName();
            }

        }

        return destinationName;
    }


    /**
     * Walks forward by id, appending each consecutive step that shares step's start id and
     * section, and stops at the first that does not. Example: steps 10, 11 and 12 share start 5
     * and section 2 and step 13 does not, so from step 10 this adds 11 and 12. The passed list is
     * changed in place and also returned, and recursion depth equals the run length.
     */
    public List<Integer> collectFollowingSteps(List<Integer> intIds, JourneySection step) {
        // Uses the app-wide database from AppRegistry, not a passed-in manager as the other
        // lookups do.
        DatabaseManager databaseManager = AppRegistry.main.getDatabase();
        int sectionId = step.getId() + 1;
        JourneySection nextStep = databaseManager.getJourneyDetailedStepById(sectionId);

        if ((nextStep != null) && (nextStep.getStartId() == step.getStartId()) && (nextStep.getJourneyDetailedSectionId() == step.getJourneyDetailedSectionId())) {
            intIds.add(Integer.valueOf(nextStep.getId()));
            intIds = collectFollowingSteps(intIds, nextStep);
        }

        return intIds;
    }

    /**
     * Posts only within this process through LocalBroadcastManager; the action and key names must
     * match GpsReceiver's filter and reads.
     */
    public void sendGpsInformation(int distance, String message, Context context, int currentStepId, int directionValue, int currentStepStartId) {
        Intent intent = new Intent("receive_GPS_informations");
        intent.putExtra("distance", distance);
        intent.putExtra("message", message);
        intent.putExtra("currentStepId", currentStepId);
        intent.putExtra("directionValue", directionValue);
        intent.putExtra("currentStepStartId", currentStepStartId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
