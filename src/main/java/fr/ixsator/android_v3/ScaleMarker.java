/*
 * Empty final class with no fields or methods of its own.
 */
package fr.ixsator.android_v3;

public final class ScaleMarker {
}
