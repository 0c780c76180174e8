/*
 * Marker interface with no members; StoreImpl implements it.
 */
package fr.ixsator.android_v3.carpooling.session.store;

public interface StoreTag {
}
