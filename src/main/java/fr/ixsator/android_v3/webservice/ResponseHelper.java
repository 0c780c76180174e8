/*
 * Parses a web service JSON reply, checks its StatusCode against two accepted codes from integer
 * resources, and returns its Data member as either an object or an array. Both public methods
 * parse the whole text and run the status check before reading Data, so a rejected reply throws
 * ResponseException rather than a missing-Data error.
 */
package fr.ixsator.android_v3.webservice;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fr.ixsator.android_v3.IntegerResources;

public class ResponseHelper {

	private static void checkStatus(Context context, JSONObject rootObj) throws JSONException, ResponseException {
		// getInt throws JSONException when StatusCode is absent or not a number, so a reply
		// without a status never passes.
		int statusCode = rootObj.getInt("StatusCode");
		// Both the success code and the empty-answer code pass; any other code becomes a
		// ResponseException that carries the reply's Message text.
		if(statusCode != context.getResources().getInteger(IntegerResources.webservices_success_status_code) &&
				statusCode != context.getResources().getInteger(IntegerResources.webservices_emptyanswer_status_code)) {
			String message = rootObj.optString("Message");
			if(message == null) message = "???";
			throw new ResponseException(statusCode, message);
		}
	}	
	
		
	public static JSONObject getData(Context context, String jsonResponse) throws JSONException, ResponseException {
		JSONObject rootObj = new JSONObject(jsonResponse);
		checkStatus(context, rootObj);
		return rootObj.getJSONObject("Data");
	}
	
	public static JSONArray getDataArray(Context context, String jsonResponse) throws JSONException, ResponseException {
		JSONObject rootObj = new JSONObject(jsonResponse);
		checkStatus(context, rootObj);
		return rootObj.getJSONArray("Data");
	}
}
