/*
 * Fluent builder for TimetableItem. Each setter stores one field and returns this for chaining,
 * and build passes the current values, with null for any field not set.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.model.LineSens;

import java.util.ArrayList;
import java.util.List;

public class TimetableItemBuilder
{
    private String                              name;
    private DepartureTime                       time;
    private List<ArrayList<LineSens>> lines;


    /**
     * Can be called more than once; each call yields a new item sharing the same time and lines
     * objects.
     */
    public TimetableItem build(){
        return new TimetableItem(name, time, lines);
    }

    public TimetableItemBuilder setLines(List<ArrayList<LineSens>> pLines)
    {
        this.lines = pLines;
        return this;
    }

    public TimetableItemBuilder setName(String pName)
    {
        this.name = pName;
        return this;
    }

    public TimetableItemBuilder setTime(DepartureTime pTime)
    {
        this.time = pTime;
        return this;
    }

}
