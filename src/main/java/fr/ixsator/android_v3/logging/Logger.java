package fr.ixsator.android_v3.logging;

/**
 * Interface de definition des methodes de log<br/>
 * <p/>
 * -> logUrl: methode de log permettant d'ecrire les url de requete dans un fichier<br/>
 * -> debug: log de message -> delegue a la classe Log<br/>
 * -> error: log d'erreur -> delegue a la classe Log<br/>
 * -> logToFile: methode de log specifique qui ecrit dans un fichier dont le nom est different en fonction<br/>
 * du log a faire<br/>
 */
public interface Logger {
    /**
     * Appends a request URL to the shared URL log file.
     */
    void logUrl(String url);

    void debug(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    void error(String tag, String message);

    void warn(String tag, String message);

    void info(String tag, String message);

    /** Verbose trace, below debug. */
    void log(String tag, String message);

    void log(String tag, String message, Throwable throwable);

    /** Verbose trace without a tag. */
    void log(String message);

    /**
     * Appends a message to the log file named by fileName, or to the file it is remapped to.
     */
    void logToFile(String fileName, String message);
}
