package com.dortaro.moca.cloud;

import android.net.Uri;

import com.dortaro.moca.MOCA;

/**
 * Addresses of the SDK's cloud, under the base address set as moca.SERVER_URL in MOCA.properties.
 */
public final class URLs {

    private static final URLs INSTANCE = new URLs();

    private URLs() {
    }

    public static URLs getInstance() {
        return INSTANCE;
    }

    private Uri.Builder base(String path) {
        return Uri.parse(MOCA.getConfig().getServerUrl() + path).buildUpon();
    }

    private static String orEmpty(String s) {
        return s != null ? s : "";
    }

    /** GET proximity data (places, beacons, campaigns...) newer than the digest. */
    public String getProximityDataURL(String digest, String instanceId, boolean allOffers) {
        return base("apps/" + MOCA.getAppKey() + "/proximity")
                .appendQueryParameter("instanceId", orEmpty(instanceId))
                .appendQueryParameter("digest", orEmpty(digest))
                .appendQueryParameter("allOffers", String.valueOf(allOffers))
                .build().toString();
    }

    /** POST an instance or user profile. */
    public String postEntityURL(String id) {
        return base("apps/" + MOCA.getAppKey() + "/entities/" + Uri.encode(id)).build().toString();
    }

    /** POST a batch of events. */
    public String postEventsURL() {
        return base("apps/" + MOCA.getAppKey() + "/events").build().toString();
    }

    /** POST a recommendation request. */
    public String postRecoURL() {
        return base("apps/" + MOCA.getAppKey() + "/reco").build().toString();
    }

    /** GET the cloud tags of an instance and its user newer than the digest. */
    public String getTagSyncURL(String digest, String instanceId, String userId) {
        return base("apps/" + MOCA.getAppKey() + "/tags")
                .appendQueryParameter("instanceId", orEmpty(instanceId))
                .appendQueryParameter("userId", orEmpty(userId))
                .appendQueryParameter("digest", orEmpty(digest))
                .build().toString();
    }

    /** GET a user's CRM profile unless it still has the given entity tag. */
    public String getUserSyncUrl(String userId, String eTag, boolean nocache) {
        return base("apps/" + MOCA.getAppKey() + "/users/" + Uri.encode(userId))
                .appendQueryParameter("etag", orEmpty(eTag))
                .appendQueryParameter("nocache", String.valueOf(nocache))
                .build().toString();
    }
}
