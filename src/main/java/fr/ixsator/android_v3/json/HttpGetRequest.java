/*
 * Performs a blocking HTTP GET and packs the body, its length and the round-trip time into a
 * SparseArray. fetch applies a 45000 ms timeout. fetchWithTimeout uses the given value for both
 * the connection and socket timeouts, asks for gzip, and inflates the body when the response
 * declares gzip. Failures are swallowed: the caller gets an empty body with whatever length and
 * delay had already been recorded. Key 0 holds the String body, and keys 1 and 2 hold the long
 * length and the long delay in milliseconds.
 */
package fr.ixsator.android_v3.json;

import android.util.SparseArray;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tool.TransportTools;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpGetRequest {

    /** Try to read given URL. */
    public static SparseArray<Object> fetch(String url) {
        return fetchWithTimeout(url, 45000);
    }

    /** Try to read given URL. */
    public static SparseArray<Object> fetchWithTimeout(String url, int timeout) {
        SparseArray<Object> out = new SparseArray<Object>();

        LoggerFactory.createNullLogger().debug("getInformations", "Request : " + url);

        String answer = "";
        long contentLength = 0;
        long delay = 0;
        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);

            HttpClient client = new DefaultHttpClient(params);

            HttpGet httpGet = new HttpGet(url);
            httpGet.setHeader("Accept-encoding", "gzip");

            long t0 = System.nanoTime();

            HttpResponse response = client.execute(httpGet);

            long t1 = System.nanoTime();
            // Dividing the nanoTime difference by 1000 twice gives milliseconds, e.g. 250,000,000
            // ns becomes 250 ms. The timing covers execute only, not the body read below.
            delay = (t1 - t0) / 1000 / 1000;

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream is = entity.getContent();
                contentLength = entity.getContentLength();

                Header contentEncoding = response.getFirstHeader("Content-encoding");

                // The header value is compared case-insensitively, so both gzip and GZIP trigger
                // decompression.
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    is = (InputStream) new GZIPInputStream(is);
                }

                answer = TransportTools.readStream(is, "");

                // getContentLength returns a negative value when the length is unknown, e.g. for
                // chunked responses; the length is then derived from the decoded text instead.
                if(contentLength < 0)
                    contentLength = answer.length() / 13;
            }
        } catch (Throwable e) {
            // Any Throwable ends up here. The body is reset to empty, while contentLength and
            // delay keep the values set before the failure.
            answer = "";
            e.printStackTrace();
        }

        // Keys are appended in ascending order, so append adds them at the end; callers read key 0
        // as a String and keys 1 and 2 as Long.
        out.append(0, answer);
        out.append(1, contentLength);
        out.append(2, delay);

        return out;
    }
}
