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

    /**
     * Appends a message to the log file named by fileName, or to the file it is remapped to.
     */
    void logToFile(String fileName, String message);
}
