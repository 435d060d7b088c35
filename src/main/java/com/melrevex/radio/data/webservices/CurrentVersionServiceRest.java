/*
 * Retrofit interface that asynchronously fetches the Android version configuration JSON as a
 * CurrentVersion.
 */
package com.melrevex.radio.data.webservices;

import com.melrevex.radio.data.model.CurrentVersion;

import retrofit.Callback;
import retrofit.http.GET;

public interface CurrentVersionServiceRest {
    @GET("/config_android_cope.json")
    public void getCurrentVersion(Callback<CurrentVersion> callback);
}
