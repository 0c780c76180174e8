/*
 * Downloads one URL on a background thread and reports back through this Handler. The worker opens
 * an HttpURLConnection and unwraps gzip when the server says so. It then either collects the whole
 * body into response, or streams it to a file on external storage while sending percentage
 * messages to a second handler. When it ends it posts a runnable that calls onSuccess, onStop or
 * onError, so subclasses override those hooks and they run on the Looper this Handler was created
 * on. interrupt sets a volatile flag that the read loops check between reads, and request may be
 * called only once per instance.
 */
package fr.ixsator.android_v3.net;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Statistics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

public class HttpAsync extends Handler {
	/**
	 * Milliseconds; these defaults stay unless the four-argument constructor finds a state row and
	 * replaces them from resources.
	 */
	int timeout_connect = 15000;
	int timeout_read = 180000;
	/**
	 * One worker per instance: a Thread can be started only once, so a second request call throws
	 * IllegalThreadStateException.
	 */
	private Thread sendRequest = new Thread() {

		@Override
		public void run() {
			BufferedInputStream bufferedinputstream = null;
			FileOutputStream fileoutputstream = null;
			InputStream inputstream = null;
			try {
				HttpURLConnection httpurlconnection = (HttpURLConnection) (new URL(url))
						.openConnection();
				httpurlconnection.setConnectTimeout(timeout_connect);
				httpurlconnection.setReadTimeout(timeout_read);
				httpurlconnection.setRequestProperty("Accept-encoding", "gzip");
				inputstream = httpurlconnection.getInputStream();
				// getHeaderFields maps the status line under a null key, hence the skip; the value
				// is a list, so its toString, for example [gzip], is searched for the token.
				for (Map.Entry<String, List<String>> entry : httpurlconnection.getHeaderFields().entrySet()) {
					if (entry.getKey() == null)
						continue;
					if (!entry.getKey().equalsIgnoreCase("content-encoding"))
						continue;
					if (entry.getValue().toString().contains("gzip")) {
						inputstream = new GZIPInputStream(inputstream);
						break;
					}
				}

				bufferedinputstream = new BufferedInputStream(inputstream);
				if (!bSaveOnSD) {
					// keep the whole response in memory
					ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50);
					// Reads one byte at a time through the buffered stream, checking bStop before
					// keeping each byte.
					while (true) {
						int value = bufferedinputstream.read();
						if (value == -1 || bStop)
							break;
						byteArrayBuffer.append((byte) value);
					}
					// A stopped download leaves response null rather than a partial body.
					if (!bStop)
						response = byteArrayBuffer.toByteArray();
					else
						response = null;
				} else {
					// write the response to external storage and report progress
					File directory = Environment.getExternalStorageDirectory();
					File file = new File(directory, sSDfilename);
					fileoutputstream = new FileOutputStream(file);
					byte buffer[] = new byte[1024];
					int total = 0;
					while (true) {
						int count = inputstream.read(buffer);
						if (count <= 0 || bStop)
							break;
						fileoutputstream.write(buffer, 0, count);
						total += count;
						// The long cast keeps total*100 from overflowing int on large files; with
						// totalSize 2048 and 512 bytes written, percent is 25. A totalSize of 0
						// makes this divide throw ArithmeticException, which lands in the catch
						// and reports an error, and percent goes past 100 if the body is larger
						// than totalSize.
						int percent = (int) (((long) total * 100) / totalSize);
						Message message = new Message();
						message.obj = (new StringBuilder(String.valueOf(Long
								.toString(percent)))).append("%").toString();
						message.arg1 = percent;
						message.arg2 = total;
						// Each chunk sends obj such as 25%, arg1 the percent and arg2 the bytes
						// written so far to the handler given to the constructor.
						handler.sendMessage(message);
					}
					fileoutputstream.close();
				}
				// Posting to this Handler moves the callback off the worker and onto the Handler's
				// Looper thread.
				if (bStop)
					post(requestStop);
				else
					post(requestSuccess);
			} catch (Exception e) {
				// Kept in the public field so onError can inspect what failed; any exception,
				// including a bad URL or a storage failure, ends here.
				exception = e;
				post(requestError);
			} finally {
				// Closing runs on every path; a failure while closing is only logged and does not
				// change which callback was posted.
				try {
					if (fileoutputstream != null)
						fileoutputstream.close();
					if (bufferedinputstream != null)
						bufferedinputstream.close();
					if (inputstream != null)
						inputstream.close();
				} catch (IOException ioexception) {
					LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", ioexception);
				}
			}
		}

	};
	Runnable requestSuccess = new Runnable() {

		@Override
		public void run() {
			onSuccess();
		}
	};
	Runnable requestError = new Runnable() {

		@Override
		public void run() {
			onError();
		}
	};
	Runnable requestStop = new Runnable() {

		@Override
		public void run() {
			onStop();
		}
	};
	/**
	 * Result fields read by the hooks; response is filled only by the in-memory branch, and tag is
	 * not touched by this class.
	 */
	public String url = "";
	public byte response[] = null;
	public Exception exception = null;
	public String tag[] = null;
	Handler handler = null;
	boolean bSaveOnSD = false;
	String sSDfilename = "";
	int totalSize = 0;
	/**
	 * volatile so that a true written by interrupt on another thread is seen by the worker's
	 * loops.
	 */
	volatile boolean bStop = false;

	/**
	 * In-memory mode with the default timeouts and no progress handler.
	 */
	public HttpAsync() {
	}

	/**
	 * The save flag and filename choose the external-storage branch, and the integer is the
	 * expected size used for percentages. Timeouts come from the _wifi resources when the state
	 * reports data 2, otherwise from the _3g ones. Without a state row the 15 s and 180 s
	 * defaults stay.
	 */
	public HttpAsync(Handler handler1, boolean flag, String s, int i) {
		handler = handler1;
		bSaveOnSD = flag;
		sSDfilename = s;
		totalSize = i;
		// Reads the stored state at construction time, so AppRegistry.main and its database must
		// already be available.
		Statistics statistics = AppRegistry.main.getDatabase()
				.getState();
		if (statistics != null)
			if (statistics.getData() == 2) {
				timeout_connect = AppRegistry.main.context.getResources()
						.getInteger(
								IntegerResources.timeout_http_connect_wifi);
				timeout_read = AppRegistry.main.context.getResources().getInteger(
						IntegerResources.timeout_http_read_wifi);
			} else {
				timeout_connect = AppRegistry.main.context.getResources()
						.getInteger(IntegerResources.timeout_http_connect_3g);
				timeout_read = AppRegistry.main.context.getResources().getInteger(
						IntegerResources.timeout_http_read_3g);
			}
	}

	/**
	 * Only raises the flag: a read already blocked keeps waiting up to the read timeout, and the
	 * worker then posts onStop instead of onSuccess.
	 */
	public void interrupt() {
		bStop = true;
	}

	/**
	 * Empty hooks meant for subclasses; each runs on this Handler's thread after the worker
	 * finishes.
	 */
	public void onError() {
	}

	public void onStop() {
	}

	public void onSuccess() {
	}

	/**
	 * Stores the URL, logs it, and starts the worker at the lowest thread priority; the call
	 * returns at once.
	 */
	public void request(String s) {
		url = s;
		LoggerFactory.createNullLogger().log("HttpSasync",
				(new StringBuilder("Request : ")).append(url).toString());
		sendRequest.setPriority(1);
		sendRequest.start();
	}
}
