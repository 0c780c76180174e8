/*
 * Posts a JSON body to a URL on a background thread and reports the outcome through this Handler.
 * request stores the URL, a call type and a payload object, then starts the worker. The worker
 * builds the body from the payload according to the call type, sends it with sendAndReceive and
 * keeps the reply text in response. A non-empty reply posts onSuccess, while an empty one or a
 * JSON building failure posts onError, so both hooks run on the Looper this Handler was created
 * on. Each instance can send only one request, since its worker thread is created once in the
 * constructor.
 */
package fr.ixsator.android_v3.net;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import fr.ixsator.android_v3.json.Bounds;
import fr.ixsator.android_v3.json.KeyValue;
import fr.ixsator.android_v3.json.Link;
import fr.ixsator.android_v3.json.PointRef;
import fr.ixsator.android_v3.json.RoadRequest;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.tool.TransportTools;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpAsyncJson extends Handler {
	/**
	 * Fixed at 15 s connect and 90 s read in the constructor; nothing here changes them.
	 */
	private int timeout_connect;
	private int timeout_read;
	private Thread sendRequest;
	Runnable requestSuccess;
	Runnable requestError;
	public String url;
	public String response;
	public Exception exception;
	public String tag[];
	/**
	 * Chosen by request; selects which fields of object go into the body.
	 */
	int callType;
	Object object;

	public HttpAsyncJson() {
		url = "";
		response = "";
		exception = null;
		tag = null;
		callType = 0;
		object = null;
		timeout_connect = 15000;
		timeout_read = 90000;
		sendRequest = new Thread() {

			@Override
			public void run() {
				JSONObject jsonobject = new JSONObject();
				// Stays true unless building the body throws JSONException.
				boolean flag = true;
				try {
					// object must match callType: KeyValue for 0, Link for 1 and 6, Bounds for 2
					// and 7, PointRef for 3 and 8, RoadRequest for 4 and 9, the user profile (JourneySection2) for 13. A ClassCastException
					// is not caught here, so neither callback runs. Pairs 1/6, 2/7, 3/8 and 4/9
					// build identical bodies.
					switch (callType) {
					case 0:
						jsonobject.put("Login",
								((KeyValue) object).getName());
						jsonobject.put("Password",
								((KeyValue) object).getValue());
						flag = true;
						break;

					case 1:
						jsonobject.put("IdSubscription",
								((Link) object).getFromId());
						jsonobject.put("StopId", ((Link) object).getToId());
						flag = true;
						break;

					case 2:
						jsonobject.put("IdSubscription",
								((Bounds) object).getMin());
						jsonobject.put("PlaceId", ((Bounds) object).getMax());
						flag = true;
						break;

					case 3:
						jsonobject.put("IdSubscription",
								((PointRef) object).getStopId());
						jsonobject.put("LineId", ((PointRef) object).getIndex());
						jsonobject.put("Direction",
								((PointRef) object).getType());
						flag = true;
						break;

					case 4:
						jsonobject.put("IdSubscription",
								((RoadRequest) object).getIdSubscription());
						jsonobject.put("RoadId", ((RoadRequest) object).getRoadId());
						jsonobject.put("Number", ((RoadRequest) object).getNumber());
						flag = true;
						break;

					case 13:
						jsonobject.put("IdSubscription",
								((JourneySection2) object).getAbnId());
						flag = true;
						break;

					case 5:
					// Call type 5 and any unlisted value send an empty object, {} on the wire.
					default:
						flag = true;
						break;

					case 6:
						jsonobject.put("IdSubscription",
								((Link) object).getFromId());
						jsonobject.put("StopId", ((Link) object).getToId());
						flag = true;
						break;

					case 7:
						jsonobject.put("IdSubscription",
								((Bounds) object).getMin());
						jsonobject.put("PlaceId", ((Bounds) object).getMax());
						flag = true;
						break;

					case 8:
						jsonobject.put("IdSubscription",
								((PointRef) object).getStopId());
						jsonobject.put("LineId", ((PointRef) object).getIndex());
						jsonobject.put("Direction",
								((PointRef) object).getType());
						flag = true;
						break;

					case 9:
						jsonobject.put("IdSubscription",
								((RoadRequest) object).getIdSubscription());
						jsonobject.put("RoadId", ((RoadRequest) object).getRoadId());
						jsonobject.put("Number", ((RoadRequest) object).getNumber());
						flag = true;
						break;
					}
				} catch (JSONException jsonexception) {
					// The body could not be built, so nothing is sent and only the error callback
					// is posted.
					flag = false;
				}

				if (flag) {
					response = sendAndReceive(url, jsonobject);
					// An empty string means failure: sendAndReceive returns it on a status of 400
					// or more, a missing entity or any thrown error, and a successful reply with
					// no content looks the same.
					if (response.length() > 0)
						post(requestSuccess);
					else
						post(requestError);
				} else {
					post(requestError);
				}
			}

		};
		requestSuccess = new Runnable() {

			@Override
			public void run() {
				onSuccess();
			}
		};
		requestError = new Runnable() {

			@Override
			public void run() {
				onError();
			}
		};
	}

	/**
	 * Empty hooks for subclasses, run on this Handler's thread; response holds the reply text by
	 * then.
	 */
	public void onError() {
	}

	public void onSuccess() {
	}

	/**
	 * Builds a fresh DefaultHttpClient with the instance timeouts, posts the JSON as UTF-8 with
	 * gzip accepted, and returns the decoded body, or an empty string when anything goes wrong.
	 * The connection manager is shut down in finally, so no client is reused between calls.
	 */
	final String sendAndReceive(String s, JSONObject jsonobject) {
		String s1 = "";
		HttpClient httpclient = null;
		try {
			BasicHttpParams basichttpparams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(basichttpparams,
					timeout_connect);
			HttpConnectionParams.setSoTimeout(basichttpparams, timeout_read);
			httpclient = new DefaultHttpClient(basichttpparams);
			HttpPost httppost = new HttpPost(s);
			httppost.setHeader("Content-type", "application/json;charset=UTF-8");
			httppost.addHeader("Accept-encoding", "gzip");
			StringEntity stringentity = new StringEntity(jsonobject.toString(),
					"UTF-8");
			stringentity.setContentType(new BasicHeader("Content-Type",
					"application/json;charset=UTF-8"));
			httppost.setEntity(stringentity);
			HttpResponse httpresponse = httpclient.execute(httppost);
			HttpEntity httpentity = httpresponse.getEntity();
			// Only statuses below 400 are read; a 404 or 500 leaves s1 empty.
			if (httpentity != null
					&& httpresponse.getStatusLine().getStatusCode() < 400) {
				InputStream inputstream = httpentity.getContent();
				httpentity.getContentLength();
				Header header = httpresponse.getFirstHeader("Content-encoding");
				if (header != null) {
					String s2 = header.getValue();
					// Decompression happens only when the header value is exactly gzip, ignoring
					// case.
					boolean flag = s2.equalsIgnoreCase("gzip");
					if (flag)
						inputstream = new GZIPInputStream(inputstream);
				}
				s1 = TransportTools.readStream(inputstream, "");
			}
		} catch (Throwable throwable) {
			// any failure yields an empty response
		} finally {
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}
		return s1;
	}

	/**
	 * Fields are set before start, so the worker sees them; a second call throws
	 * IllegalThreadStateException because the thread has already started.
	 */
	public void request(String s, int i, Object obj) {
		url = s;
		callType = i;
		object = obj;
		sendRequest.setPriority(1);
		sendRequest.start();
	}
}
