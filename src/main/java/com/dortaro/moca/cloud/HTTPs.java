package com.dortaro.moca.cloud;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAUser;
import com.dortaro.moca.utils.Strings;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

import java.net.HttpURLConnection;

/**
 * HTTP conventions of the SDK's cloud: timeouts, headers and how status codes are read.
 */
public final class HTTPs {

    public static final int CONNECTION_TIMEOUT_MS = 15000;

    static final String HEADER_APP_KEY = "X-MOCA-Application-Key";
    static final String HEADER_PAYLOAD_TOKEN = "X-MOCA-Payload-Token";

    /**
     * Success: 2xx; SuccessNotModified: 304; ErrorAndRetry: 5xx (and no answer);
     * ErrorAndNoRetry: anything else, such as 4xx.
     */
    public enum StatusCode {
        Success,
        SuccessNotModified,
        ErrorAndRetry,
        ErrorAndNoRetry
    }

    private HTTPs() {
    }

    public static StatusCode getStatusCode(int httpStatus) {
        if (httpStatus >= 200 && httpStatus <= 299) {
            return StatusCode.Success;
        }
        if (httpStatus == HttpURLConnection.HTTP_NOT_MODIFIED) {
            return StatusCode.SuccessNotModified;
        }
        if (httpStatus >= 500 || httpStatus < 0) {
            return StatusCode.ErrorAndRetry;
        }
        return StatusCode.ErrorAndNoRetry;
    }

    /**
     * GET requests: the application key and the token md5(appKey + userId + appSecret), where
     * userId is the logged-in user's id or else the instance id.
     */
    public static void setMOCAHeaders(HttpGet get) {
        MOCAUser user = MOCA.getUser();
        String userId = user != null ? user.getId() : MOCA.getInstance().getId();
        get.setHeader(HEADER_APP_KEY, MOCA.getAppKey());
        get.setHeader(HEADER_PAYLOAD_TOKEN, Strings.md5(MOCA.getAppKey() + userId + MOCA.getAppSecret()));
    }

    /**
     * POST requests: the application key and the payload's token.
     */
    public static void setMOCAHeaders(HttpPost post, String payloadToken) {
        post.setHeader(HEADER_APP_KEY, MOCA.getAppKey());
        post.setHeader(HEADER_PAYLOAD_TOKEN, payloadToken);
    }

    public static void setMOCAHeaders(HttpURLConnection connection, String payloadToken) {
        connection.setRequestProperty(HEADER_APP_KEY, MOCA.getAppKey());
        connection.setRequestProperty(HEADER_PAYLOAD_TOKEN, payloadToken);
    }
}
