/*
 * Checked exception for a web service reply whose status code is not accepted, carrying the code
 * and the reply's message text.
 */
package fr.ixsator.android_v3.webservice;

public class ResponseException extends Exception {
	
	private int code;
	private String message;
	
	public ResponseException(int code, String message) {
		// The detail message keeps at most 100 characters of the text, e.g. code 500 with a
		// 250-character message gives "Code 500: ", then 100 characters, then "[...]".
		super("Code " + code + ": " + message.substring(0, Math.min(message.length(), 100)) + (message.length() > 100 ? "[...]" : ""));
		this.message = message;
		this.code = code;
	}

}
