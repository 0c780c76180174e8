package fr.ixsator.android_v3.tracking.live.presentation;

/**
 * Empty type. The presenter only stores the view and never calls it.
 */
public interface TrackingView { 

}
