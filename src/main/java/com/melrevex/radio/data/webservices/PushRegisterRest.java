package com.melrevex.radio.data.webservices;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.Path;

public interface PushRegisterRest {
    /**
     * The token is sent as a path segment, not in a request body.
     */
    @POST("/android/{token}")
    void register(@Path("token") String token, Callback<Object> callback);
}
