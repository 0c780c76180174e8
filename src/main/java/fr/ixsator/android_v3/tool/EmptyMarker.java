/*
 * Public class with no members, so it carries no state or behaviour.
 */
package fr.ixsator.android_v3.tool;

public class EmptyMarker {
}
