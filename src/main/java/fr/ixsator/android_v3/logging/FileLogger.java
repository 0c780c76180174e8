/*
 * Logger that forwards debug, info, warn, error and verbose calls to android.util.Log. It also
 * appends entries to text files in an external-storage folder named
 * AppRegistry.main.getStorageFolderName() followed by "Log". logUrl writes to url.txt, and
 * logToFile writes to a file named from its argument, renamed per day when a project resource flag
 * is set. Each entry begins with the local date and time to the minute, and I/O failures are only
 * reported to Log.
 */
package fr.ixsator.android_v3.logging;

import android.os.Environment;
import android.util.Log;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.app.AppRegistry;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Classe de log -> écrit les logs dans des fichiers texte du dossier de log
 * sur le stockage externe, en ajoutant chaque entrée à la fin du fichier
 */
public class FileLogger implements Logger {
    /**
     * The class's simple name, used as the tag for logUrl failures and for the untagged
     * log(String).
     */
    private final String tag = getClass().getSimpleName();

    @Override
    public void logUrl(String url) {
        //create log root directory
        File logRootDir = new File(Environment.getExternalStorageDirectory(), AppRegistry.main.getStorageFolderName() + "Log");
        // The result of mkdirs is not checked; if the folder is missing, the writer below throws
        // and the error goes to Log.
        if (!logRootDir.exists()) {
            logRootDir.mkdirs();
        }

        //create url log file
        File f_log_url = new File(logRootDir, "url.txt");
        // A creation failure is logged, and the append below is still attempted.
        if (!f_log_url.exists()) {
            try {
                f_log_url.createNewFile();
            } catch (IOException e) {
                Log.e(tag, e.getMessage(), e);
            }
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());

        //append the entry to the text file
        try {
            // Append mode keeps earlier entries.
            BufferedWriter out = new BufferedWriter(new FileWriter(f_log_url, true));

            // Each line is the timestamp, two spaces and the URL, ended by the platform line
            // separator.
            out.append(date + "  " + url);
            out.newLine();

            out.close();
        } catch (IOException e) {
            Log.e(tag, e.getMessage(), e);
        }
    }

    @Override
    public void debug(String TAG, String Message) {
        android.util.Log.d(TAG, Message);
    }

    @Override
    public void error(String TAG, String Message, Throwable throwable) {
        android.util.Log.e(TAG, Message, throwable);
    }

    @Override
    public void error(String TAG, String Message) {
        android.util.Log.e(TAG, Message);
    }

    @Override
    public void warn(String TAG, String Message) {
        android.util.Log.w(TAG, Message);
    }

    @Override
    public void info(String TAG, String Message) {
        android.util.Log.i(TAG, Message);
    }

    @Override
    public void log(String TAG, String Message) {
        android.util.Log.v(TAG, Message);
    }

    @Override
    public void log(String TAG, String Message, Throwable throwable) {
        android.util.Log.v(TAG, Message, throwable);
    }

    @Override
    public void log(String Message) {
        // Uses the class-name tag, since no tag is given.
        android.util.Log.v(tag, Message);
    }

    @Override
    public void logToFile(String fileName, String Message) {
        //create log root directory
        File logRootDir = new File(Environment.getExternalStorageDirectory(), AppRegistry.main.getStorageFolderName() + "Log");
        if (!logRootDir.exists()) {
            logRootDir.mkdirs();
        }


        // A day stamp, used only when files are renamed, so each day starts a new file.
        String datFile = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        // With the tracking flag set, the two named logs get the day appended, as in "json du
        // trajet - <day>", and every other name is merged into one daily "Partner - <day>" file.
        // Without the flag, the name is used as given.
        if(AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_vedecom_tracking))
        {
            if(fileName.equals("json du trajet") || fileName.equals("message from tablette")) {
                fileName += " - " + datFile;
            }else{
                fileName = "Partner" + " - " + datFile;
            }
        }

        //create log file
        File f_log = new File(logRootDir, fileName + ".txt");
        if (!f_log.exists()) {
            try {
                f_log.createNewFile();
            } catch (IOException e) {
                // Failures here and below are tagged with the final file name.
                Log.e(fileName, e.getMessage(), e);
            }
        }

        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());

        //append the entry to the text file
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(f_log, true));

            // Each entry ends with "\n" and then the platform separator, which is also "\n" on
            // Android, so entries are separated by a blank line, unlike in url.txt.
            out.append(date + "  " + Message);
            out.append("\n");
            out.newLine();

            out.close();
        } catch (IOException e) {
            Log.e(fileName, e.getMessage(), e);
        }
    }
}
