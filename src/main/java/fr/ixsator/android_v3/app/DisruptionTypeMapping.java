package fr.ixsator.android_v3.app;

import android.util.SparseIntArray;

/**
 * Holds the drawable of each disruption event type (DisruptionEventType ids).
 */
public class DisruptionTypeMapping {

	public static final SparseIntArray iconsByType = new DisruptionCauseMap();
}
