/*
 * SessionTag implementation that builds a new SessionRoot when constructed.
 */
package fr.ixsator.android_v3.carpooling.session;

public class SessionHolder implements SessionTag {

    private SessionRoot root;

    public SessionHolder() {
        root = new SessionRoot();
    }

}
