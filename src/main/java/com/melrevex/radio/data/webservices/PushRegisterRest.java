package com.melrevex.radio.data.webservices;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public interface PushRegisterRest {
    /**
     * The token is sent as a path segment; the body is empty (a POST must carry one).
     */
    @POST("/android/{token}")
    void register(@Path("token") String token, @Body EmptyBody body, Callback<Object> callback);
}
