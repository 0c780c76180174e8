/*
 * Marker interface with no members; SessionHolder implements it.
 */
package fr.ixsator.android_v3.carpooling.session;

public interface SessionTag {
}
