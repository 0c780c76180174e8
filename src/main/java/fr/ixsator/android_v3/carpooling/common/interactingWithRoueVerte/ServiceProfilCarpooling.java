/*
 * Background handler that opens OptiWiz on its booking screen for one journey leg. onHandleIntent
 * reads the section id from the intent, and buildQueryString loads that leg from the database and
 * formats its trip, stops and times into a query string. That string goes as an extra on OptiWiz's
 * launch intent. After the activity starts, the carpooling store's status is set to accepted.
 * Nothing happens when OptiWiz is not reported installed or the intent is null.
 */
package fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte;

import android.app.IntentService;
import android.content.Intent;

import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.common.booking.BookingStatus;
import fr.ixsator.android_v3.carpooling.common.booking.BookingStatusManager;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.tool.TransportTools;

public class ServiceProfilCarpooling extends IntentService {

    /**
     * Fetched once, when the service instance is constructed.
     */
    private BookingStatusManager bookingManager = AppMain.getCarpoolingStore();

    public ServiceProfilCarpooling() {
        super("fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.ServiceProfilCarpooling");
    }

    private String buildQueryString(DatabaseManager db, int idSection) {
        String queryString = "";
        JourneyLeg journeySection = db.getJourneyDetailedSectionById(idSection);
        // When no leg has that id, the empty string is returned unchanged.
        if (journeySection != null) {
            String tripId = journeySection.getCourseCode();
            // bookingDate and both times come from the leg's date strings through the same parse
            // format. On a parse failure each falls back to the tools' default value instead of
            // throwing.
            String bookingDate = CarpoolingTools.formatFlexicovDate(journeySection.getStartDate());
            String boardingTime = CarpoolingTools.formatDepartureTime(journeySection.getStartDate());
            String unboardingTime = CarpoolingTools.formatDepartureTime(journeySection.getEndDate());

            // Values are appended without URL encoding, so a stop id or trip id containing & or =
            // would split the string differently.
            queryString = "tripId=" + tripId
                    + "&bookingDate=" + bookingDate
                    + "&boardingOptiStopId=" + journeySection.getOptistopDepartureId()
                    + "&boardingTime=" + boardingTime
                    + "&unboardingOptiStopId=" + journeySection.getOptistopArrivalId()
                    + "&unboardingTime=" + unboardingTime;
        }
        LoggerFactory.createNullLogger().debug("ServiceProfilCarpooling", "CARPOOL queryString " + queryString);
        return queryString;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        //check that Flexicov is installed
        if (TransportTools.isOptiwizInstalled() && intent != null) {

            //get section Id
            int idSection = intent.getIntExtra("sectionId", 0);
            LoggerFactory.createNullLogger().debug("ServiceProfilCarpooling", "CARPOOL idSection " + idSection);
            DatabaseManager db = AppRegistry.main.getDatabase();

            Intent intentLrv = getPackageManager().getLaunchIntentForPackage("com.lrv.optiwiz.webview");
            intentLrv.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            intentLrv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentLrv.addCategory(Intent.CATEGORY_LAUNCHER);
            intentLrv.putExtra("screen", "display_ad_for_booking");
            String queryString = "";
            // Zero is both the default when the extra is missing and a skipped id, so OptiWiz then
            // receives an empty query string.
            if (idSection != 0)
                queryString = buildQueryString(db, idSection);
            intentLrv.putExtra("queryString", queryString);
            startActivity(intentLrv);
            // Set right after startActivity returns, regardless of what the user then does in
            // OptiWiz.
            bookingManager.setStatus(BookingStatus.BOOKINGDEMAND_ACCEPTED);
            LoggerFactory.createNullLogger().debug("ServiceProfilCarpooling", " PASSENGER STATUS d\u00e9part  booking result depuis serviceProfilCarpooling");
        }
    }
}
