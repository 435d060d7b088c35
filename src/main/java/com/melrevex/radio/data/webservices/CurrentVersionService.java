/*
 * Lazily creates one shared REST service that points Retrofit at the current-version config
 * server. It takes the base URL and API key from string resources, turns logging off and supplies
 * no image URLs.
 */
package com.melrevex.radio.data.webservices;

import android.content.Context;

import buildup.ds.RestService;

import com.melrevex.radio.R;

import java.net.URL;

import retrofit.RestAdapter;

public class CurrentVersionService extends RestService<CurrentVersionServiceRest> {

    private static CurrentVersionService instance = null;
    private Context mContext;

    /**
     * The Context from the first call is kept for the life of the process, and contexts passed on
     * later calls are ignored.
     */
    public static CurrentVersionService getInstance(Context context) {
        if(instance == null) {
            instance = new CurrentVersionService(context);
        }
        return instance;
    }

    private CurrentVersionService(Context context){
        super(CurrentVersionServiceRest.class);
        mContext = context;
    }

    @Override
    public String getServerUrl() {
        return mContext.getString(R.string.cope_current_version);
    }

    @Override
    protected String getApiKey() {
        return mContext.getString(R.string.copeBackendApiKey);
    }

    @Override
    protected RestAdapter.LogLevel getLogLevel() {
        return RestAdapter.LogLevel.NONE;
    }

    @Override
    public URL getImageUrl(String imageName) {
        // Always null, since this service provides no images.
        return null;
    }
}
