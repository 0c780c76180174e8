/*
 * Takes the settings section and the database from the app registry when constructed and holds
 * them in private final fields.
 */
package fr.ixsator.android_v3.carpooling.session;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.database.DatabaseManager;

public class SessionContext {

    private final JourneySection2 userSession;
    private final DatabaseManager repository;

    public SessionContext() {
        userSession = AppRegistry.main.getSettings();
        repository = AppRegistry.main.getDatabase();
    }

}
