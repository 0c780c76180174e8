/*
 * Two static helpers that POST a body and return the response text, or an empty string on failure.
 * postForm uses HttpURLConnection with a URL-encoded form, a fixed-length stream and a 45000 ms
 * connect timeout, reads the reply line by line and disconnects in a finally block. postJson uses
 * the Apache client with the class's connect and socket timeouts, sends UTF-8 JSON, accepts gzip
 * and stores any failure in the shared static lastException. Both helpers catch their I/O errors,
 * so callers see failure as an empty result, plus lastException for postJson.
 */
package fr.ixsator.android_v3.json;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tool.TransportTools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class HttpPoster {

    /**
     * Only postJson reads these; postForm sets its own connect timeout and sets no read timeout.
     */
    private static int connectTimeout = 15000;
    private static int socketTimeout = 90000;

    /**
     * Each failing postJson call overwrites it, and postJson does not clear it on success, so it
     * can describe an earlier request.
     */
    public static Exception lastException = null;

    public static String postForm(String url, String dataForm) {

        String result = "";

        URL urlObj;
        HttpURLConnection con = null;
        StringBuffer response = null;
        try {
            urlObj = new URL(url);
            con = (HttpURLConnection)urlObj.openConnection();
            con.setConnectTimeout(45000);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The form must be ASCII, as URL-encoded data is: writeBytes sends one byte per char,
            // and the fixed length comes from getBytes. For example, a=1&b=2 counts as 7 bytes
            // both ways.
            con.setFixedLengthStreamingMode(dataForm.getBytes().length);
            con.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(dataForm);
            wr.flush();
            wr.close();

            // getResponseCode blocks until the server answers. An error status (400 or above)
            // makes getInputStream below throw IOException, which is caught.
            int responseCode = con.getResponseCode();
            System.out.println("\nSending 'POST' request to URL : " + url);
            System.out.println("Post parameters : " + dataForm);
            System.out.println("Response Code : " + responseCode);

            BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
            String inputLine;
            response = new StringBuffer();

            // readLine drops the line terminators, so a multi-line reply comes back joined without
            // newlines.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            System.out.println(response.toString());
            LoggerFactory.createNullLogger().debug("htttpost", "test response strem : " + response.toString());
        } catch (MalformedURLException e) {
            LoggerFactory.createNullLogger().error("ERROR", "An error occurs", e);
        } catch (SocketTimeoutException ex) {
            LoggerFactory.createNullLogger().error("ERROR", "An error occurs", ex);
        } catch (ProtocolException e) {
            LoggerFactory.createNullLogger().error("ERROR", "An error occurs", e);
        } catch (IOException e) {
            LoggerFactory.createNullLogger().error("ERROR", "An error occurs", e);
        } finally {
            // Disconnect runs on success and after every caught error.
            if(con != null)
                con.disconnect();
        }

        // response is null only if the failure came before reading began; an error during the read
        // returns the lines already collected.
        if(response != null)
            result = response.toString();

        return result;
    }

    public static String postJson(String url, String jsonForm) {

        String result = "";

        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            HttpConnectionParams.setSoTimeout(params, socketTimeout);

            HttpClient client = new DefaultHttpClient(params);

            HttpPost httppost = new HttpPost(url);

            httppost.setHeader("Content-type","application/json;charset=UTF-8");
            httppost.setHeader("Accept","application/json;charset=UTF-8");
            httppost.addHeader("Accept-encoding","gzip");

            // StringEntity encodes the JSON as UTF-8, matching the charset declared in the
            // headers.
            StringEntity e = new StringEntity(jsonForm,"UTF-8");
            e.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json;charset=UTF-8"));
            httppost.setEntity(e);
            HttpResponse response = client.execute(httppost);

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream is = entity.getContent();
                // The encoding value is trimmed and compared case-insensitively, so " GZIP" still
                // selects decompression.
                if (entity.getContentEncoding() != null
                        && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue().trim()))
                    is = new GZIPInputStream(is);
                result = TransportTools.readStream(is, "");
            }
        } catch (Throwable e) {
            // Keeps the failure for callers, who otherwise see only the empty result.
            lastException = (Exception)e;
            result = "";
        }

        return result;
    }
}
