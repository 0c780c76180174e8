/*
 * Maps compass direction names to ints 0 to 9 with 5 unused; get returns null for unlisted names.
 */
package fr.ixsator.android_v3.app;

import java.util.HashMap;

class CompassDirectionMap extends HashMap<String, Integer>
{
    CompassDirectionMap()
    {
        put("UNKNOWN",0);
        put("SOUTH_WEST",1);
        put("SOUTH",2);
        put("SOUTH_EAST",3);
        put("WEST",4);
        put("EAST",6);
        put("NORTH_WEST",7);
        put("NORTH",8);
        put("NORTH_EAST",9);
    }
}
