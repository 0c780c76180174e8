/*
 * Holds the display data of one journey entry (title, subtitle, hour and line ranges, counts)
 * together with the ids of its journey stop, origin and destination. getJourney loads the Stop for
 * journeyId from the database on first use and caches it, and setJourneyId drops that cache.
 * getLineSensGroups reads every line direction for that stop's logical stop and builds the groups
 * once. It splits the entries by network, gives each network one group per distinct transport-mode
 * kind, and places each entry by comparing it with the previous kept entry of the same network.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JourneyHours {

    private String title = "";
    private String subtitle = "";
    /**
     * -1 is the value the hour range, line figures and stop count hold until a setter fills them
     * in.
     */
    private int startHour = -1;
    private int endHour = -1;
    private int lineMin = -1;
    private int lineMax = -1;
    private int lineCount = -1;
    private int lineOffset = -1;
    private int stopCount = -1;
    private boolean expanded = false;
    private int sectionCount = 0;
    private int journeyId;
    private int originId;
    private int destinationId;

    /**
     * getLineSensGroups builds this lazily and then keeps it. No setter here resets it, so a later
     * setJourneyId or setOriginId leaves already built groups unchanged.
     */
    private ArrayList<ArrayList<LineSens>> lineSensGroups = null;
    /**
     * Cache for getJourney; null means the stop is not loaded yet.
     */
    private Stop journey = null;
    private int dayCount;
    private int tripCount;

    public int getOriginId() {
        return originId;
    }

    public void setOriginId(int originId) {
        this.originId = originId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getJourneyId() {
        return journeyId;
    }
    
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setJourneyId(int journeyId) {
        this.journeyId = journeyId;
        // Drops the cached Stop so that getJourney loads the one for the new id.
        this.journey = null;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getLineMin() {
        return lineMin;
    }

    public void setLineMin(int lineMin) {
        this.lineMin = lineMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getLineMax() {
        return lineMax;
    }

    public void setLineMax(int lineMax) {
        this.lineMax = lineMax;
    }

    public int getStopCount() {
        return stopCount;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }

    public int getLineOffset() {
        return lineOffset;
    }

    public void setLineOffset(int lineOffset) {
        this.lineOffset = lineOffset;
    }

    public Stop getJourney() {
        // A journeyId of zero or below means there is no stop, and null is returned. A null result
        // from the database is not cached, so the next call queries again.
        if (journey == null && journeyId > 0) {
            journey = AppRegistry.main.getDatabase().getStop(journeyId);
        }
        return journey;
    }

    public void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public List<ArrayList<LineSens>> getLineSensGroups() {
        // The groups are built only on the first call, and every later call returns the same list.
        if (lineSensGroups == null) {
            lineSensGroups = new ArrayList<ArrayList<LineSens>>();
            // Without a journey stop the result stays an empty list.
            if (getJourney() != null) {
                List<LineSens> listLineSens = AppRegistry.main.getDatabase().getLineSensForLogicalStop(getJourney().getLogicalId());
                LineSens previousLineSens = null;
                Map<Integer, List<LineSens>> mapAllLineSens = new HashMap<Integer, List<LineSens>>();
                List<Integer> listLineTransportModeId = new ArrayList<Integer>();
                // separate the stop-lineSens by networkid (all line for each
                // network)
                for (LineSens lineSens : listLineSens) {
                    LoggerFactory.createNullLogger().log("JourneyHours","linesens networkid: " + lineSens);
                    // Skips null entries, entries without a line, and entries whose line id equals
                    // originId, so none of them reach the per-network lists.
                    if (lineSens == null || lineSens.getLine() == null || getOriginId() == lineSens.getLineId()) {
                        continue;
                    }
                    // Entries are collected per network id, in the order the database returned
                    // them.
                    int lineNetworkId = lineSens.getLine().getNetworkId();
                    LoggerFactory.createNullLogger().log("JourneyHours","lineNetworkId : " + lineNetworkId);

                    if (mapAllLineSens.isEmpty()) {
                        List<LineSens> linesensList = new ArrayList<LineSens>();
                        linesensList.add(lineSens);
                        mapAllLineSens.put(lineNetworkId, linesensList);
                    }
                    if (mapAllLineSens.keySet().contains(lineNetworkId)) {
                        List<LineSens> linesensList = mapAllLineSens.get(lineNetworkId);
                        linesensList.add(lineSens);
                        mapAllLineSens.put(lineNetworkId, linesensList);
                    } else {
                        List<LineSens> linesensList = new ArrayList<LineSens>();
                        linesensList.add(lineSens);
                        mapAllLineSens.put(lineNetworkId, linesensList);

                    }
                }
                // collect the distinct transport mode ids of each network, then group its lineSens
                for (Integer keyNetworkId : mapAllLineSens.keySet()) {

                    // HashMap key order is not specified, so the order in which networks are
                    // processed is not fixed either.
                    List<LineSens> linesensList = mapAllLineSens.get(keyNetworkId);
                    // The mode list, previous entry and index counter are reset here so that each
                    // network is grouped on its own.
                    listLineTransportModeId.clear();
                    previousLineSens = null;
                    int i =0;
                    for (LineSens linesens : linesensList) {
                        LoggerFactory.createNullLogger().log("JourneyHours","linesensList linetransportid : " + linesens);

                        if (linesens == null || linesens.getLine() == null || getOriginId() == linesens.getLineId()) {
                            continue;
                        }

                        // Adjusted ids tell kinds of the same mode apart. A tram whose long name
                        // starts with RX counts as id*100, a tram on a network whose name contains
                        // express counts as id*200, and a bus whose long name starts with C counts
                        // as id*300. Example: tram mode 3 with lines T1 and RX1 gives 3 and 300,
                        // so two groups.
                        int lineTransportModeId = linesens.getLine().getTransportModeId();
                        LoggerFactory.createNullLogger().log("JourneyHours","lineTransportModeId : " + lineTransportModeId);

                        // typetransportid*100 for tram lines rx
                        if (linesens.getLine().getTransportMode().getName().compareToIgnoreCase("TRAM") == 0 && linesens.getLine().getLongName().startsWith("RX")) {
                            lineTransportModeId *= 100;
                            LoggerFactory.createNullLogger().log("JourneyHours","tram rx : " + lineTransportModeId);

                        } else if (linesens.getLine().getTransportMode().getName().compareToIgnoreCase("TRAM") == 0
                                && linesens.getLine().getNetworkName().toLowerCase().contains("express")) {
                            lineTransportModeId *= 200;
                            LoggerFactory.createNullLogger().log("JourneyHours","tram express : " + lineTransportModeId);

                        // typetransportid*300 for bus line C
                        } else if (linesens.getLine().getTransportMode().getName().compareToIgnoreCase("BUS") == 0 && linesens.getLine().getLongName().startsWith("C")) {
                            lineTransportModeId *= 300;
                            LoggerFactory.createNullLogger().log("JourneyHours","bus : " +lineTransportModeId);

                        }
                        // Only distinct adjusted ids are kept, and their count is the number of
                        // groups this network gets.
                        if (listLineTransportModeId.isEmpty()) {
                            listLineTransportModeId.add(lineTransportModeId);
                        }
                        if(!listLineTransportModeId.contains(lineTransportModeId)) {
                                listLineTransportModeId.add(lineTransportModeId);

                        }


                    }

                    // add an empty group for each transport mode id
                    for ( int index = 0 ; index < listLineTransportModeId.size(); index++) {
                        // Inserting at positions 0..n-1 puts this network's groups ahead of those
                        // built for networks processed earlier, so the indexes computed below,
                        // which start at 0, address this network's groups.
                        lineSensGroups.add(index, new ArrayList<LineSens>());
                    }
                    LoggerFactory.createNullLogger().log("JourneyHours","listAllLineSens " + lineSensGroups);
                    // These flags let each special kind open a new index at most once per network.
                    boolean boolTramRx = false;
                    boolean boolBusC = false;
                    // Maps a group kind to its index in lineSensGroups. STANDARD starts at 0 and
                    // moves to the index of the new transport mode whenever the mode changes
                    // between consecutive kept entries, opening the next index for a new mode.
                    Map<String ,Integer> sensGroupMap = new HashMap<String ,Integer>();
                    sensGroupMap.put("STANDARD",0);
                    for (LineSens lineSens : linesensList) {
                        LoggerFactory.createNullLogger().log("JourneyHours","lineSens map " + lineSens);

                        // Besides null entries, an entry is skipped when its line long name equals
                        // that of the previous kept entry, so consecutive directions of the same
                        // line are added once.
                        if (lineSens == null || lineSens.getLine() == null || (previousLineSens != null&& previousLineSens.getLine().getLongName().equals(lineSens.getLine().getLongName()))) {
                            continue;
                        }

                        LoggerFactory.createNullLogger().log("JourneyHours","previous line" + previousLineSens);

                        // Indexes come from comparing each entry with the previous kept entry.
                        // With the same mode, the first RX or express tram, or the first C bus,
                        // opens the next index for that kind. A mode change moves STANDARD to that
                        // mode's index, opening the next index for a mode not seen before.
                        if (previousLineSens != null) {

                            if (previousLineSens.getLine().getTransportModeId() == lineSens.getLine().getTransportModeId()) {

                                if (lineSens.getLine().getTransportMode().getName().compareToIgnoreCase("TRAM") == 0 && boolTramRx == false
                                        && (lineSens.getLine().getLongName().startsWith("RX")
                                                || previousLineSens.getLine().getLongName().startsWith("RX")
                                                || lineSens.getLine().getNetworkName().toLowerCase().contains("express")
                                                || previousLineSens.getLine().getNetworkName().toLowerCase().contains("express"))) {
                                    // This fires when either the current or the previous entry is
                                    // RX or express. A plain tram following an RX tram can
                                    // therefore open the TRAM_RX index, while that plain tram
                                    // itself still goes to STANDARD below.
                                    i++;
                                    sensGroupMap.put("TRAM_RX",i);
                                    LoggerFactory.createNullLogger().log("JourneyHours","lineSens mode tram rx " + lineSens + "previousLineSens " + previousLineSens);

                                    boolTramRx =true;
                                 // if the previous line are line c, mode bus. this
                                 // line is the first line C in this line list
                                } else if (lineSens.getLine().getTransportMode().getName().compareToIgnoreCase("BUS") == 0 && boolBusC == false
                                        && (lineSens.getLine().getLongName().startsWith("C") || previousLineSens.getLine().getLongName().startsWith("C"))) {
                                    i++;
                                    sensGroupMap.put("BUS_C",i);
                                    LoggerFactory.createNullLogger().log("JourneyHours","lineSens mode bus " + lineSens + "previousLineSens " + previousLineSens);

                                    boolBusC =true;
                                }
                            } else {
                                 // A mode already seen reuses its index, so switching back to an
                                 // earlier mode puts entries into that mode's group again.
                                 Integer modeIndex = sensGroupMap.get("MODE_" + lineSens.getLine().getTransportModeId());
                                 if (modeIndex == null) {
                                     i++;
                                     modeIndex = i;
                                     sensGroupMap.put("MODE_" + lineSens.getLine().getTransportModeId(), i);
                                 }
                                 sensGroupMap.put("STANDARD",modeIndex);
                                 LoggerFactory.createNullLogger().log("JourneyHours","transportid different " + i);

                            }

                        } else {
                            // The first kept entry registers its mode at index 0. A C bus here
                            // also sets BUS_C to 0, and an RX or express tram in first place gets
                            // no separate index, so either one lands in group 0.
                            sensGroupMap.put("MODE_" + lineSens.getLine().getTransportModeId(), i);
                            if (lineSens.getLine().getTransportMode().getName().compareToIgnoreCase("BUS") == 0 && boolBusC == false
                                    && lineSens.getLine().getLongName().startsWith("C")) {
                                boolBusC =true;
                                sensGroupMap.put("BUS_C",i);
                                LoggerFactory.createNullLogger().log("JourneyHours","previous line sens = null " + lineSens + "previousLineSens " + previousLineSens);


                            }
                        }
                        // The target defaults to STANDARD. TRAM_RX or BUS_C replaces it only when
                        // the current entry is itself an RX or express tram or a C bus and has the
                        // same mode as the previous kept entry.
                        int key = sensGroupMap.get("STANDARD");
                        if (previousLineSens != null) {

                            if (previousLineSens.getLine().getTransportModeId() == lineSens.getLine().getTransportModeId()) {

                                if (lineSens.getLine().getTransportMode().getName().compareToIgnoreCase("TRAM") == 0 && (lineSens.getLine().getLongName().startsWith("RX")
                                        || lineSens.getLine().getNetworkName().toLowerCase().contains("express"))) {

                                    key = sensGroupMap.get("TRAM_RX");
                                } else if (lineSens.getLine().getTransportMode().getName().compareToIgnoreCase("BUS") == 0 && lineSens.getLine().getLongName().startsWith("C")) {

                                    key = sensGroupMap.get("BUS_C");

                                }
                            } else {
                                key = sensGroupMap.get("STANDARD");

                            }

                        } else {
                            if (lineSens.getLine().getTransportMode().getName().compareToIgnoreCase("BUS") == 0 && lineSens.getLine().getLongName().startsWith("C")) {

                                key = sensGroupMap.get("BUS_C");

                            }
                        }
                        // Example: T1 (tram, mode 1), RX1 (tram, mode 1) and bus 5 (mode 2) give
                        // adjusted ids 1, 100 and 2, so three groups. T1 goes to group 0, RX1
                        // opens TRAM_RX at 1, and bus 5 is a new mode that moves STANDARD to 2.
                        lineSensGroups.get(key).add(lineSens);

                        // Only kept entries become the previous entry, so skipped ones never
                        // affect later comparisons.
                        previousLineSens = lineSens;
                        }

                    }

                }
            }
        return lineSensGroups;


    }

}
