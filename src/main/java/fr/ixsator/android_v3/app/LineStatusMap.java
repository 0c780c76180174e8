/*
 * Fixed lookup for keys 1 to 7; keys 5 and 6 hold Integer.MIN_VALUE, and key 0 is absent.
 */
package fr.ixsator.android_v3.app;

import android.util.SparseIntArray;

class LineStatusMap extends SparseIntArray
{
    LineStatusMap()
    {
        put(1,2);
        put(2,1);
        put(3,3);
        put(4,6);
        put(5,Integer.MIN_VALUE);
        put(6,Integer.MIN_VALUE);
        put(7,7);
    }
}
