package fr.ixsator.android_v3.app;

import android.util.SparseIntArray;

/**
 * Disruption cause codes to their icon drawable ids.
 */
public class DisruptionTypeMapping
{
    public static final SparseIntArray iconsByType = new DisruptionCauseMap();
}
