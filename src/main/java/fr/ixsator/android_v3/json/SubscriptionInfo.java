/*
 * Subscription record with plain getters, lazy loading of its two referenced courses and a
 * tracking query. getCourse and getNextCourse each fetch an Offer by reference id from
 * AppRegistry.main's database on first use when the id is positive, and cache it in a field.
 * getActualCourseIdAndNextDeparturePoint prefers the next course over the current one and finds
 * the leg running at server time. It then returns either that leg's course code or the start id of
 * the following leg.
 */
package fr.ixsator.android_v3.json;

import android.util.Pair;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.tool.TextLogger;
import fr.ixsator.android_v3.tool.TransportTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SubscriptionInfo {
    /**
     * Nothing in this class assigns these; an unset int reads as 0, which the lazy loaders treat
     * as no reference.
     */
    private int
    idSubscription,
    planTripId,
    lineId,
    journeyId,
    startStop,
    endStop,
    addFlag,
    stopId,
	courseId,
	courseRefId,
	nextCourseRefId,
	departureStopId,
	arrivalStopId;

    private String
    label;

    private boolean
    tracked;

	private Journey2 tripInfo = null;
	private Offer course = null;
	private Offer nextCourse = null;

    public int getIdSubscription() {
        return idSubscription;
    }

    public String getLabel() {
        return label;
    }

    public int getPlanTripId() {
        return planTripId;
    }

    public boolean isTracked() {
        return tracked;
    }

    public int getStartStop() {
        return startStop;
    }

    public int getEndStop() {
        return endStop;
    }

    public int getLineId() {
        return lineId;
    }

    public int getStopId() {
        return stopId;
    }

    public int getJourneyId() {
        return journeyId;
    }

	public int getCourseId() { return courseId; }

	public int getCourseRefId() { return courseRefId; }

	public int getDepartureStopId() { return departureStopId; }

	public int getArrivalStopId() { return arrivalStopId; }

	public Offer getCourse() {

		// A reference id of 0 or less means no course, so no lookup is made and null is returned.
		// A null lookup result is retried on the next call, because the cache test checks for
		// null.
		if(course == null && courseRefId > 0)
			course = AppRegistry.main.getDatabase().getJourneyDetailedById(courseRefId);

		return course;
	}

	public Offer getNextCourse() {

		// Follows the same lazy rule as getCourse, keyed by nextCourseRefId.
		if(nextCourse == null && nextCourseRefId > 0)
			nextCourse = AppRegistry.main.getDatabase().getJourneyDetailedById(nextCourseRefId);

		return nextCourse;
	}

    public Pair<String, Integer> getActualCourseIdAndNextDeparturePoint(){

		// These defaults are returned when nothing matches: an empty course id and point 0.
		String actualCourseId = "";
		int nextPointId = 0;
        Date currentDate = TransportTools.getServerDate();
		JourneyLeg nextSection = null;
		JourneyLeg previousSection = null;
		JourneyLeg currentSection = null;

		Date departureDate;
		// The date pattern comes from a string resource, so departure dates must match it; a parse
		// failure is logged and leaves both defaults.
		SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format));
		Offer actuelOrNextCourse = null;
		List<JourneyLeg> sections = null;
		int size=0;

		// The next course wins whenever it loads; the current course is only the fallback.
		if((actuelOrNextCourse = getNextCourse()) == null)
			actuelOrNextCourse = getCourse();

		if(actuelOrNextCourse != null) {

	        try {
	            departureDate = sdf.parse(actuelOrNextCourse.getDepartureDate());
	        }catch (ParseException e){
				departureDate = null;
	            LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
	        }

			// Sections load only once the course has started by server time; before departure,
			// both defaults are returned.
			if(departureDate != null && currentDate.after(departureDate)) {

				sections = AppRegistry.main.getDatabase().getJourneyDetailedSectionList(actuelOrNextCourse.getId(), false);
				size = sections.size();

				// Find the section running at the current date
				if(size > 0) {
					// The first section whose period contains the current date is taken, along
					// with its neighbours. For example, with 4 sections and a match at index 3,
					// previousSection is index 2 and nextSection stays null, because 3 > size-2 =
					// 2.
					for (int i = 0; i < size; i++) {
						JourneyLeg section = sections.get(i);
						if(section.isDuring(currentDate)) {
							currentSection = section;
							if(i>0)
								previousSection = sections.get(i-1);
							if(i <= size-2)
								nextSection = sections.get(i+1);
							break;
						}
					}
				}

				if(currentSection != null) {

					// The results are exclusive. A current section with vehicle info yields its
					// course code and leaves nextPointId at 0. Otherwise the next section's start
					// id is returned, but only when that section has vehicle info.
					if (currentSection.hasVehicleInfo()) {
		                TextLogger.logWithTimestamp("tracking", "getActualCourseIdAndNextCourseDeparturePointId: current section is TC");
						actualCourseId = currentSection.getCourseCode();

					} else if (nextSection != null && nextSection.hasVehicleInfo()) {
		                TextLogger.logWithTimestamp("tracking", "getActualCourseIdAndNextCourseDeparturePointId: next section is TC");
						nextPointId = nextSection.getStartId();
					}
				}
			}
		}

        TextLogger.logWithTimestamp("tracking", "getActualCourseIdAndNextCourseDeparturePointId: ActualCourseId=" + actualCourseId
                                    + ", NextCourseDeparturePointId=" + nextPointId);
		return new Pair<String,Integer>(actualCourseId, nextPointId);
    }

	@Override
	public String toString() {
		// Only identifiers and flags are printed, so building the string never triggers a course
		// lookup.
		String res = "IdSubscription=" + idSubscription + " PlanTripId=" + planTripId + " IsTracked=" + tracked + " journeyId=" + journeyId + " Add=" + addFlag;

		return res;
	}
}
