package fr.ixsator.android_v3.logging;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.app.AppRegistry;

/**
 * Classe createur de logger<br/>
 * Le principe est de choisir un logger suivant le besoin<br/>
 * <p/>
 * -> FileLogger: active par la ressource specific_project_file_logger_activated, permettant de logger les info liees a l'utilisation de l'appli<br/>
 * -> NullLogger: logger par defaut permettant de minimiser le code à inserer<br/>
 */
public class LoggerFactory {

    /**
     * Cached copy of the resource flag; it is overwritten on every createLogger call.
     */
    private static boolean fileLoggingEnabled = false;

    /**
     * Returns a logger that discards everything, for callers that should never write a log.
     */
    public static Logger createNullLogger() {
        return new NullLogger();
    }

    /**
     * Reads the resource flag on each call and returns a new instance each time, so a changed
     * resource applies to the next logger created.
     */
    public static Logger createLogger() {
        //update variable depending on application dynamic resources
        fileLoggingEnabled = AppRegistry.main.context.getResources().getBoolean(BoolIds.specific_project_file_logger_activated);
        return fileLoggingEnabled ? new FileLogger() : new NullLogger();
    }
}
