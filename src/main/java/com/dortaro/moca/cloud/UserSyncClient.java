/*
 * Fetches a given user's data with a GET request; the eTag and nocache flag go to
 * URLs.getUserSyncUrl. syncUser first checks that MOCA is initialized and otherwise fails without
 * making a request. Then it builds the URL and a connection carrying the application key and an
 * MD5 payload token, and hands it to JsonSyncClient. A 304 answer therefore arrives as success
 * with null.
 */
package com.dortaro.moca.cloud;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.AsyncTaskListener;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.utils.Strings;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class UserSyncClient {


    /**
     * A malformed URL is reported as HTTPClientError and any other IOException as Unknown;
     * response errors come through JsonSyncClient instead.
     */
    public static void sync(String userId, AsyncTaskListener<JSONObject, MOCAException> listener, String eTag, boolean nocache) {
        try {
            syncUser(userId, listener, eTag, nocache);
        } catch (MalformedURLException e) {
            listener.failure(new MOCAException(MOCAException.ErrorCode.HTTPClientError, e.getMessage()));
        } catch (IOException e) {
            MLog.e("Error while syncing tags. Ignore and continue...");
            listener.failure(new MOCAException(MOCAException.ErrorCode.Unknown, e.getMessage()));
        }
    }

    private static void syncUser(String userId, AsyncTaskListener<JSONObject, MOCAException> listener, String eTag, boolean nocache) throws IOException {
        // The guard runs before the app key and secret are read, so an uninitialized SDK gets a
        // failure callback rather than a request.
        if (!MOCA.initialized()) {
            MLog.e("MOCA SDK is not initialized.");
            listener.failure(new MOCAException(MOCAException.ErrorCode.Unknown, "MOCA SDK is not initialized."));
            return;
        }
        URL url = getUrl(userId, eTag, nocache);
        HttpURLConnection connection = getHttpURLConnection(userId, url);
        JsonSyncClient.sync(listener, connection);
    }

    private static HttpURLConnection getHttpURLConnection(@NonNull String userId, @NonNull URL url) throws IOException {
        String appKey = MOCA.getAppKey();
        String appSecret = MOCA.getAppSecret();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setRequestProperty("X-MOCA-Application-Key", appKey);
        // The token uses the userId passed in, hashed as appKey + userId + appSecret in that
        // order.
        connection.setRequestProperty("X-MOCA-Payload-Token", Strings.md5(appKey + userId + appSecret));
        return connection;
    }

    private static URL getUrl(@NonNull String userId, @Nullable String eTag, boolean nocache) throws MalformedURLException {
        // eTag may be null; both it and nocache go straight into the URL built by URLs.
        return new URL(URLs.getInstance().getUserSyncUrl(userId, eTag, nocache));
    }
}
