/*
 * Holds the NavigationHelper singleton so it is created on first use of getInstance.
 */
package fr.ixsator.android_v3.tracking.events;

class NavigationHelperHolder {
    static final NavigationHelper instance = new NavigationHelper();
}
