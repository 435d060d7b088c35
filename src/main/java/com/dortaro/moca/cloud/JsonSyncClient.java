/*
 * Runs a prepared HttpURLConnection and reports the outcome to an AsyncTaskListener, either as a
 * parsed JSONObject or as a MOCAException. sync connects and sorts the response code into success,
 * not-modified or error. It reads the success or error body through getAndClose. Exceptions from
 * connecting, reading or parsing become failure callbacks instead of being thrown to the caller.
 */
package com.dortaro.moca.cloud;

import com.dortaro.moca.AsyncTaskListener;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.utils.logger.MLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonSyncClient {

    public static void sync(AsyncTaskListener<JSONObject, MOCAException> listener, HttpURLConnection connection) {
        try {
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Any 2xx counts as success and its body must be a JSON object; an empty body makes
            // the JSONObject constructor throw, which ends up as InvalidJSON.
            if ((responseCode >= 200) && (responseCode <= 299)) {
                InputStream postResponseIs = connection.getInputStream();
                String textfromStream = getAndClose(postResponseIs);
                JSONObject jsonObject = new JSONObject(textfromStream);
                listener.success(jsonObject);
            } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // A 304 reports success with null rather than an object, so listeners must handle
                // a null result.
                listener.success(null);
            } else {
                // The error stream can be null; getString then yields "" as the message.
                InputStream stream = connection.getErrorStream();
                String errorMessage = getAndClose(stream);
                MLog.e(errorMessage);
                MOCAException.ErrorCode code;
                // Examples: 503 gives HTTPServerError, 404 gives HTTPClientError, and 302 gives
                // HTTPError.
                if (responseCode >= 500) {
                    code = MOCAException.ErrorCode.HTTPServerError;
                } else if (400 <= responseCode && responseCode <= 499) {
                    code = MOCAException.ErrorCode.HTTPClientError;
                } else {
                    code = MOCAException.ErrorCode.HTTPError;
                }

                listener.failure(new MOCAException(code, errorMessage));
            }
        } catch (JSONException e) {
            MLog.e("Error processing data from json sync");
            listener.failure(new MOCAException(MOCAException.ErrorCode.InvalidJSON, e.getMessage()));
            e.printStackTrace();
        } catch (Exception e) {
            MLog.e("Something went wrong during the json sync call");
            listener.failure(new MOCAException(MOCAException.ErrorCode.Unknown, e.getMessage()));
        }
    }

    /**
     * Reads the stream fully, then closes it; a null stream yields "" and nothing is closed.
     */
    private static String getAndClose(InputStream stream) throws IOException {
        String stringPipeline = getString(stream);
        if (stream != null) {
            stream.close();
        }
        return stringPipeline;
    }

    /**
     * Lines are joined with '\n' and the final newline is dropped, so "a\r\nb\n" becomes "a\nb".
     * The reader uses the platform default charset.
     */
    private static String getString(InputStream stream) throws IOException {
        if (stream == null)
            return "";
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder builder = new StringBuilder();

        String line;
        do {
            line = reader.readLine();
            if (line != null) {
                builder.append(line);
                builder.append('\n');
            }
        } while (line != null);

        if (builder.length() > 0)
            builder.setLength(builder.length() - 1);

        return builder.toString();
    }

}
