/*
 * Creates a SessionContext when constructed and keeps it in a private field.
 */
package fr.ixsator.android_v3.carpooling.session;

public class SessionRoot {

    private SessionContext context;

    public SessionRoot() {
        context = new SessionContext();
    }

}
