/*
 * Keys 0 to 9 map to ints; keys 0, 4 and 5 hold Integer.MIN_VALUE, and keys 2, 8 and 9 share 1.
 */
package fr.ixsator.android_v3.app;

import android.util.SparseIntArray;

class TransportModeMap extends SparseIntArray
{
    TransportModeMap()
    {
        put(0,Integer.MIN_VALUE);
        put(1,2);
        put(2,1);
        put(3,3);
        put(4,Integer.MIN_VALUE);
        put(5,Integer.MIN_VALUE);
        put(6,4);
        put(7,7);
        put(8,1);
        put(9,1);
    }
}
