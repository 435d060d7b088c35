package com.dortaro.moca.push;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.core.MOCAContext;
import com.dortaro.moca.utils.logger.MLog;

/**
 * Called when the push token has changed. The reference value must be updated in the MOCA Cloud.
 */
public class GcmTokenListener extends InstanceIDListenerService {

    private static final String TAG = "GcmTokenIDLS";


    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID
     * token is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {

        if (!MOCA.initialized()) {
            // should not happen, MOCA should always be initialized
            MLog.e("Cannot handle push token rotation. MOCA is not initialized");
        }

        MOCAContext libCtx = MOCA.getLibContext();
        if (libCtx == null) {
            return;
        }

        PushManager pushManager = libCtx.getPushManager();
        if (pushManager == null) {
            MLog.e("Cannot handle push token rotation. Push Manager is null");
            return;
        }

        pushManager.refreshToken();
    }

}
