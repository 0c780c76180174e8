/*
 * Maps turn type names to ints 0 to 9 with 5 unused; get returns null for unlisted names, not a
 * default.
 */
package fr.ixsator.android_v3.app;

import java.util.HashMap;

class TurnTypeMap extends HashMap<String, Integer>
{
    TurnTypeMap()
    {
        put("UNKNOWN",0);
        put("HARD_LEFT",1);
        put("START",2);
        put("HARD_RIGHT",3);
        put("LEFT",4);
        put("RIGHT",6);
        put("LIGHT_LEFT",7);
        put("CONTINUE",8);
        put("LIGHT_RIGHT",9);
    }
}
