/*
 * Prefixes a message with the current date and time, formatted by a localized pattern, adds a CRLF
 * ending and passes it to writeLog with the given path.
 */
package fr.ixsator.android_v3.tool;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TextLogger {

	public static void writeLog(String path,String message) {
		// no-op
	}
	
	public static void logWithTimestamp(String path, String message) {
		SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context
				.getString(StringRes.datetimeall_format));
		writeLog(path, sdf.format(new Date()) + ": " + message + "\r\n");
	}
}
