/*
 * Declares no methods, so it only tags the types that implement it.
 */
package fr.ixsator.android_v3.api.rest.service;

public interface ServiceMarker {
}
