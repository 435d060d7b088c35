package com.dortaro.moca.utils;

import android.content.Context;

import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCAException;

/**
 * The advertising identifier. No advertising-id service is part of this build, so the callback
 * always hears that none is available (plain stand-in for an ad service).
 */
public final class AdSupport {

    private AdSupport() {
    }

    public static void getAdvertisingIdentifier(Context context, MOCACallback<String> callback) {
        callback.failure(new MOCAException(MOCAException.ErrorCode.Unknown, "Advertising identifier not available"));
    }
}
