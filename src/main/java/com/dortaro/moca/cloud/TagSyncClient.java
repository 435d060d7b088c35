/*
 * Fetches tag data for the current device or user with a GET request and hands the connection to
 * JsonSyncClient, which reports the result to the listener. getUrl builds the address through URLs
 * from the last synced tag, the instance id and the user id. getHttpURLConnection sets the
 * application key header and a payload token. Errors raised before the request is sent become
 * failure callbacks: a malformed URL gives HTTPClientError, and other IOExceptions give Unknown.
 */
package com.dortaro.moca.cloud;

import android.support.annotation.NonNull;

import com.dortaro.moca.AsyncTaskListener;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.MOCAUser;
import com.dortaro.moca.utils.Strings;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public final class TagSyncClient {

    /**
     * Only URL and connection setup can throw here; JsonSyncClient turns request and response
     * errors into callbacks itself.
     */
    public static void syncTags(AsyncTaskListener<JSONObject, MOCAException> listener, String lastSyncedTag) {
        try {
            sync(listener, lastSyncedTag);
        } catch (MalformedURLException e) {
            listener.failure(new MOCAException(MOCAException.ErrorCode.HTTPClientError, e.getMessage()));
        } catch (IOException e) {
            MLog.e("Error while syncing tags. Ignore and continue...");
            listener.failure(new MOCAException(MOCAException.ErrorCode.Unknown, e.getMessage()));
        }
    }

    private static void sync(AsyncTaskListener<JSONObject, MOCAException> listener, String lastSyncedTag) throws IOException {
        URL url = getUrl(lastSyncedTag);
        HttpURLConnection connection = getHttpURLConnection(url);
        JsonSyncClient.sync(listener, connection);
    }

    @NonNull
    private static HttpURLConnection getHttpURLConnection(URL url) throws IOException {
        String appKey = MOCA.getAppKey();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("X-MOCA-Application-Key", appKey);
        String id = MOCA.getInstance().getId();
        MOCAUser user = MOCA.getUser();
        // Unlike getUrl, which passes null when there is no user, the token falls back to the
        // instance id.
        String userId = user != null ? user.getId() : id;
        // The token is the MD5 of app key, user id and app secret joined in that order.
        String payloadToken = Strings.md5(appKey + userId + MOCA.getAppSecret());
        connection.setRequestProperty("X-MOCA-Payload-Token", payloadToken);
        connection.setRequestMethod("GET");
        return connection;
    }

    @NonNull
    private static URL getUrl(String lastSyncedTag) throws MalformedURLException {
        MOCAUser user = MOCA.getInstance().getUser();
        // A null user id is passed to getTagSyncURL when no user is set.
        String userId = user != null ? user.getId() : null;
        String id = MOCA.getInstance().getId();
        URLs urls = URLs.getInstance();
        return new URL(urls.getTagSyncURL(lastSyncedTag, id, userId));
    }

}
