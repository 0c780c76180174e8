/*
 * Single-method contract letting callers ask an object to refresh itself.
 */
package fr.ixsator.android_v3.app;

public interface Refreshable {
	 void refresh();
}
