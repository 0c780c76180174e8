/*
 * Holds one journey section's endpoints (ids, types, names, city names, text coordinates and date
 * strings) along with distance, duration, directions and geometry. The date strings are parsed on
 * demand with the date-time pattern read from the app's string resources, and updateDuration
 * derives the duration in minutes from them. The detailed leg is loaded from the database by
 * journeyDetailedSectionId the first time it is requested and kept afterwards.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Section of journey wih duration, distance and links to the detailed section.
 * 
 *
 */
public class JourneySection implements Cloneable {

    private int id;
    private int journeyDetailedSectionId;
    private int distance;
    private int duration;
    private int startId;
    private int startType;
    /**
     * Kept as text; getStartDateTime and getEndDateTime parse it with the resource pattern each
     * time they are called.
     */
    private String startDate;
    /**
     * Coordinates are stored as strings, and nothing in this class parses them.
     */
    private String startLatitude;
    private String startLongitude;
    private int endId;
    private int endType;
    private String endDate;
    private String endLatitude;
    private String endLongitude;
    private int startDateType;
    private int endDateType;
    private String startName;
    private String endName;
    private String startCityName;
    private String endCityName;
    private int magneticDirection;
    private int relativeDirection;
    private long streetSectionId;
    private String geometry;
    private String pathType;
    private int direction;

    /**
     * Cache for getDetailedSection; null means the leg is not loaded yet.
     */
    private JourneyLeg detailedSection = null;

    public long getStreetSectionId() {
        return streetSectionId;
    }

    public String getGeometry() {
        return geometry;
    }

    public String getPathType() {
        return pathType;
    }

    public int getDirection() {
        return direction;
    }

    public int getId() {
        return id;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStreetSectionId(long streetSectionId) {
        this.streetSectionId = streetSectionId;
    }

    public int getJourneyDetailedSectionId() {
        return journeyDetailedSectionId;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public void setJourneyDetailedSectionId(int journeyDetailedSectionId) {
        this.journeyDetailedSectionId = journeyDetailedSectionId;
        // Drops the cached leg so that the next getDetailedSection loads the one for the new id.
        this.detailedSection = null;
    }

    public int getDistance() {
        return distance;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStartId() {
        return startId;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public int getStartType() {
        return startType;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setEndId(int endId) {
        this.endId = endId;
    }

    public Date getStartDateTime() {
        Date datetime = null;
        // A new formatter is built on each call from the datetimeall_format resource, so no
        // formatter instance is shared between calls. AppRegistry.main.context must be set before
        // this runs.
        SimpleDateFormat formatDateTime = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format));
        try {
            datetime = formatDateTime.parse(startDate);
        } catch (ParseException e) {
            // Only ParseException is caught. The error is logged and null is returned, so callers
            // must handle a null date.
            LoggerFactory.createNullLogger().log(getClass().getSimpleName(),"An error occurs", e);
        }

        return datetime;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setEndType(int endType) {
        this.endType = endType;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public void setStartDateType(int startDateType) {
        this.startDateType = startDateType;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public void setEndDateType(int endDateType) {
        this.endDateType = endDateType;
    }

    public int getEndId() {
        return endId;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public void setMagneticDirection(int magneticDirection) {
        this.magneticDirection = magneticDirection;
    }

    public int getEndType() {
        return endType;
    }

    public void setPathType(String pathType) {
        this.pathType = pathType;
    }

    public void setRelativeDirection(int relativeDirection) {
        this.relativeDirection = relativeDirection;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Date getEndDateTime() {
        Date datetime = null;
        // Same parsing as getStartDateTime, applied to endDate.
        SimpleDateFormat formatDateTime = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format));
        try {
            datetime = formatDateTime.parse(endDate);
        } catch (ParseException e) {
            LoggerFactory.createNullLogger().log(getClass().getSimpleName(),"An error occurs", e);
        }

        return datetime;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public int getStartDateType() {
        return startDateType;
    }

    public int getEndDateType() {
        return this.endDateType;
    }

    public String getStartName() {
        return this.startName;
    }

    public String getEndName() {
        return this.endName;
    }

    public String getStartCityName() {
        return this.startCityName;
    }

    public String getEndCityName() {
        return this.endCityName;
    }

    /**
     * Debug dump with one field per line. magneticDirection, relativeDirection, streetSectionId,
     * geometry, pathType and direction are not included.
     */
    @Override
    public String toString() {
        String container = "";
        container = container + "id:" + this.id + "\n";
        container = container + "journeydetailedsectionid:" + this.journeyDetailedSectionId + "\n";
        container = container + "distance:" + this.distance + "\n";
        container = container + "duration:" + this.duration + "\n";
        container = container + "startid:" + this.startId + "\n";
        container = container + "starttype:" + this.startType + "\n";
        container = container + "startdate:" + this.startDate + "\n";
        container = container + "startlatitude:" + this.startLatitude + "\n";
        container = container + "startlongitude:" + this.startLongitude + "\n";
        container = container + "endid:" + this.endId + "\n";
        container = container + "endtype:" + this.endType + "\n";
        container = container + "enddate:" + this.endDate + "\n";
        container = container + "endlatitude:" + this.endLatitude + "\n";
        container = container + "endlongitude:" + this.endLongitude + "\n";
        container = container + "startdatetype:" + this.startDateType + "\n";
        container = container + "enddatetype:" + this.endDateType + "\n";
        container = container + "startname:" + this.startName + "\n";
        container = container + "endname:" + this.endName + "\n";
        container = container + "startcityname:" + this.startCityName + "\n";
        container = container + "endcityname:" + this.endCityName;
        return container;
    }

    public JourneyLeg getDetailedSection() {
        // Loads only for a positive id. A null result is not cached, so it is queried again on the
        // next call.
        if (detailedSection == null && journeyDetailedSectionId > 0) {
            detailedSection = AppRegistry.main.getDatabase().getJourneyDetailedSectionById(journeyDetailedSectionId);
        }
        return detailedSection;
    }

    public void updateDuration() {
        Date begin = getStartDateTime();
        Date end = getEndDateTime();
        // The duration changes only when both dates parse and the end is strictly after the start;
        // otherwise the previous value stays.
        if(begin != null && end !=null && end.after(begin)) {
            // Converts milliseconds to whole minutes, truncating: 08:00:00 to 08:45:30 is
            // 2,730,000 ms, then /1000 gives 2730 s and /60 gives 45.
            duration = (int) ((end.getTime() - begin.getTime()) / 1000L / 60L);
        }
    }

    public int getMagneticDirection() {
        return magneticDirection;
    }

    public int getRelativeDirection() {
        return relativeDirection;
    }
}
