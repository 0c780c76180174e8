/*
 * Fixed table mapping keys 0 through 7 to ints; keys 4 and 5 share a value, and key 6 holds
 * Integer.MIN_VALUE.
 */
package fr.ixsator.android_v3.app;

import android.util.SparseIntArray;

class AlertLevelMap extends SparseIntArray
{
    AlertLevelMap()
    {
        put(0,5);
        put(1,8);
        put(2,9);
        put(3,1);
        put(4,2);
        put(5,2);
        put(6,Integer.MIN_VALUE);
        put(7,3);
    }
}
