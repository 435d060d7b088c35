package com.dortaro.moca.drivers.nao;

import android.support.annotation.Nullable;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAPlace;
import com.dortaro.moca.proximity.LocationProvider;
import com.dortaro.moca.proximity.Place;
import com.dortaro.moca.proximity.ProximityData;
import com.dortaro.moca.utils.logger.MLog;
import com.dortaro.moca.utils.reflection.ClassUtils;

import java.util.List;

/**
 * Several utils methods related to the NAO Polestar Library
 */
public class NaoUtils {

    /**
     * Set once a non-empty key is found, and then returned without scanning places again. Nothing
     * in this class resets it, so a key that changes in later proximity data is not picked up.
     */
    private static String accessKey;

    /**
     * Get the Nao Cloud Access Key.
     *
     * @return An access key to the Nao Cloud or null
     */
    @Nullable
    public static String getAccessKey() {
        return getAccessKey(MOCA.getLibContext().getProximityManager().getProximityData());
    }

    /**
     * Checks if the dependency to the NAO Library is compiled within the App. If not Nao will
     * not work, as it is an external library.
     */
    public static boolean isNaoAvailable() {
        // Both classes are looked up by name, so the app compiles without the NAO library and this
        // returns false when either class is absent.
        return (ClassUtils.existsClass("com.polestar.naosdk.api.external.NAOLocationHandle") &&
                ClassUtils.existsClass("com.dortaro.moca.drivers.nao.NaoHelperService")
                );
    }

    /**
     * Extract the access key from the projects places. Needed by the NAO service
     *
     * @param data
     * @return The access key or null if no key was found.
     */
    @Nullable
    public static String getAccessKey(ProximityData data) {
        // Returns null before MOCA is initialized, even when a key is already cached.
        if (!MOCA.initialized()) {
            return null;
        }

        if (accessKey != null && !"".equals(accessKey)) {
            return accessKey;
        }

        List<Place> places = data.getPlaces();
        if (places == null) {
            return null;
        }
        // The first place whose provider has a non-null key wins. Places later in the list are not
        // examined.
        for (MOCAPlace place : places) {
            LocationProvider locationProvider = ((Place) place).getLocationProvider();
            if (locationProvider != null) {
                String naoApiKey = locationProvider.getAccessKey();
                if (naoApiKey != null) {
                    if (accessKey != null && !naoApiKey.equals(accessKey)) {
                        MLog.w("Warning: Two or more different NAO Cloud keys found");
                    }
                    MLog.i("Nao Cloud Access Key: " + naoApiKey);
                    accessKey = naoApiKey;
                    return naoApiKey;
                } else {
                    // A provider without a key is only logged, and the loop goes on to the next
                    // place.
                    MLog.e("Check MOCA Place configuration. There is a place with indoor location enabled without Api key");
                }
            }
        }
        return null;
    }
}
