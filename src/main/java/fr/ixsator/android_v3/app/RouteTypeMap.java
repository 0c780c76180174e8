/*
 * Keys 0 to 9 map to ints; 0, 4, 6 and 7 hold Integer.MIN_VALUE, while key 5's 0 matches get's
 * default for absent keys.
 */
package fr.ixsator.android_v3.app;

import android.util.SparseIntArray;

class RouteTypeMap extends SparseIntArray
{
    RouteTypeMap()
    {
        put(0,Integer.MIN_VALUE);
        put(1,3);
        put(2,5);
        put(3,7);
        put(4,Integer.MIN_VALUE);
        put(5,0);
        put(6,Integer.MIN_VALUE);
        put(7,Integer.MIN_VALUE);
        put(8,1);
        put(9,2);
    }
}
