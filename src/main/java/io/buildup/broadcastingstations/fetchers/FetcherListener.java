/*
 * Callback contract that delivers either a typed response or the Retrofit error.
 */
package io.buildup.broadcastingstations.fetchers;

import retrofit.RetrofitError;

public interface FetcherListener<T> {
    public void onSuccess(T response);
    public void onFailure(RetrofitError error);
}
