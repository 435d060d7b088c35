package com.polestar.naosdk.api.external;

import android.os.Handler;
import android.os.Looper;

/*
 * Plain stand-in for the Polestar NAO indoor positioning SDK (proprietary, served by no registry): only the members this project calls.
 * There is no NAO cloud here: a synchronisation has nothing to fetch and reports success on the
 * main thread.
 */
public final class NAOServicesConfig {

    private static final NAOServicesConfig CONTEXT = new NAOServicesConfig();

    private NAOServicesConfig() {
    }

    public static NAOServicesConfig getNaoContextOrThrow() throws NAOException {
        return CONTEXT;
    }

    public void synchronizeData(String apiKey, final NAOSyncListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSynchronizationSuccess();
            }
        });
    }
}
