/*
 * Row data for TimetableAdapter: a name, a DepartureTime supplying the color and minutes left, and
 * groups of LineSens, each inner list drawn as one box. Items are created through
 * TimetableItemBuilder, whose build passes its fields to the package-private constructor.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.model.LineSens;

import java.util.ArrayList;
import java.util.List;

/**
 * Elément à afficher dans un {@link TimetableAdapter}
 * 
 *
 */
public class TimetableItem
{
    
    final String                              name;
    final DepartureTime                       time;
    final List<ArrayList<LineSens>> lines;

    
    TimetableItem(String pName, DepartureTime pTime, List<ArrayList<LineSens>> pLines){
        this.name=pName;
        this.time=pTime;
        this.lines= pLines;
    }
    
    /**
     * Retourne un {@link TimetableItemBuilder}
     * @return Le {@link TimetableItemBuilder} créé.
     */
    public static TimetableItemBuilder newBuilder(){
        return new TimetableItemBuilder();
    }
    
    public String getName(){
        return this.name;
    }
    
    public DepartureTime getTime(){
        return this.time;
    }
    
    /**
     * Returns the list given at construction. The adapter iterates it directly, so it must not be
     * null when the row is displayed.
     */
    public List<ArrayList<LineSens>> getLines()
    {
        return this.lines;
    }
}
