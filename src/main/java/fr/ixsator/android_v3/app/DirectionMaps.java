package fr.ixsator.android_v3.app;

import android.util.SparseIntArray;

import java.util.Map;

/**
 * Shared lookup tables: compass and turn names to their 0-9 codes, and disruption type codes to
 * their label string ids.
 */
public class DirectionMaps
{
    public static final Map<String, Integer> magneticDirections = new CompassDirectionMap();
    public static final Map<String, Integer> relativeDirections = new TurnTypeMap();
    public static final SparseIntArray disruptionTypeLabels = new DisruptionTypeMap();
}
