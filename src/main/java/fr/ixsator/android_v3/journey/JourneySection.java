/*
 * Mutable record for one row of a detailed journey: its kind, time type, underlying JourneyLeg,
 * id, endpoint, duration, time text and position. The shorter constructor fixes the time type to
 * None. toString prints one field per line for debugging and leaves out the time type.
 */
package fr.ixsator.android_v3.journey;

import fr.ixsator.android_v3.model.JourneyLeg;

public class JourneySection {
    public SectionKind sectionType;
    public SectionTimeType timeType;
    public JourneyLeg journeyDetailedSection;
    public int id;
    public EndpointType endpointType;
    public int duration;
    public String time;
    public int position;

    public JourneySection(SectionKind sectionType, SectionTimeType timeType, JourneyLeg journeyDetailedSection, int id, EndpointType endpointType, int duration, String time, int position) {
        this.sectionType = sectionType;
        this.timeType = timeType;
        this.journeyDetailedSection = journeyDetailedSection;
        this.id = id;
        this.endpointType = endpointType;
        this.duration = duration;
        this.time = time;
        this.position = position;
    }

    /**
     * Use this form when the row carries no boarding or parking time.
     */
    public JourneySection(SectionKind sectionType, JourneyLeg journeyDetailedSection, int id, EndpointType endpointType, int duration, String time, int position) {
        this(sectionType, SectionTimeType.None, journeyDetailedSection, id, endpointType, duration, time, position);
    }

    @Override
    public String toString() {
        String text = "";
        text = text + "SectionType:" + this.sectionType + "\n";
        text = text + "jdSection:" + this.journeyDetailedSection + "\n";
        text = text + "id:" + this.id + "\n";
        text = text + "type:" + this.endpointType + "\n";
        text = text + "duration:" + this.duration + "\n";
        text = text + "time:" + this.time + "\n";
        text = text + "position:" + this.position;
        return text;
    }
}
