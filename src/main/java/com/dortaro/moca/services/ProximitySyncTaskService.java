/*
 * Runs a MOCA data fetch as a GCM network task and turns the fetch callback into a
 * GcmNetworkManager result code. onRunTask resets the latch and result, starts a background
 * AsyncTask that calls MOCA.performFetchWithCallback with this service as the callback, and then
 * blocks for up to 160 seconds. success or failure writes taskResult and then counts the latch
 * down, and onRunTask returns that result. After requesting the fetch, the background task also
 * starts a NAO cloud sync when NAO is available; that sync's outcome does not affect the result.
 */
package com.dortaro.moca.services;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCACallback;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.core.MOCAContext;
import com.dortaro.moca.drivers.nao.NaoUtils;
import com.dortaro.moca.location.indoortracker.NaoClient;
import com.dortaro.moca.proximity.ProximityData;
import com.dortaro.moca.utils.logger.MLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ProximitySyncTaskService extends GcmTaskService implements MOCACallback<ProximityData> {

    /**
     * Replaced at the start of each run, so every run waits for its own fetch callback.
     */
    private volatile CountDownLatch doneSignal = new CountDownLatch(1);
    /**
     * Reset to failure on every run, so a fetch that never calls back within the wait ends the run
     * as RESULT_FAILURE.
     */
    private int taskResult = GcmNetworkManager.RESULT_FAILURE;

    @Override
    public int onRunTask(TaskParams taskParams) {
        MLog.st();
        // A fresh latch is needed because a latch already counted down by a previous run would let
        // await return at once with a stale result.
        doneSignal = new CountDownLatch(1);
        taskResult = GcmNetworkManager.RESULT_FAILURE;
        try {
            new ProximitySyncAsyncTask().execute(this);
            // The boolean from await is ignored; on timeout the method simply returns taskResult,
            // which is still RESULT_FAILURE unless a callback arrived.
            doneSignal.await(160, TimeUnit.SECONDS);
        }
        catch (InterruptedException e) {
            MLog.e("No response received from Reco Manager Sync");
            return GcmNetworkManager.RESULT_RESCHEDULE;
        }
        catch (Exception e) {
            MLog.e("Failed performing proximity Sync " + e.getMessage());
            return GcmNetworkManager.RESULT_FAILURE;
        }

        return taskResult;
    }

    @Override
    public void success(ProximityData proximityData) {
        taskResult = GcmNetworkManager.RESULT_SUCCESS;
        doneSignal.countDown();
    }

    @Override
    public void failure(@Nullable MOCAException ex) {
        // A null exception comes from the uninitialized-SDK path below and ends the run as a plain
        // failure without retry.
        if (null == ex) {
            taskResult = GcmNetworkManager.RESULT_FAILURE;
            doneSignal.countDown();
            return;
        }

        MOCAException.ErrorCode errorCode = ex.getErrorCode();
        // Only HTTPClientError gives RESULT_FAILURE. Every other code, for example
        // NoInternetConnection or HTTPServerError, asks GCM to reschedule.
        switch (errorCode) {
            case Unknown:
            case HTTPError:
            case HTTPServerError:
                taskResult = GcmNetworkManager.RESULT_RESCHEDULE;
                break;
            case HTTPClientError:
                taskResult = GcmNetworkManager.RESULT_FAILURE;
                break;
            case NoInternetConnection:
                taskResult = GcmNetworkManager.RESULT_RESCHEDULE;
                break;
            default:
                taskResult = GcmNetworkManager.RESULT_RESCHEDULE;
        }
        doneSignal.countDown();
    }

    /**
     * The task is a static class, so it holds no implicit reference to the service; the service
     * arrives as the execute parameter instead.
     */
    private static class ProximitySyncAsyncTask extends AsyncTask<ProximitySyncTaskService,Void,Void> {
        @Override
        protected Void doInBackground(@NonNull ProximitySyncTaskService... params) {
            // When the SDK is not initialized, failure(null) releases the waiting onRunTask right
            // away instead of letting it sit for 160 seconds.
            if(!MOCA.initialized()){
                if (null != params[0]) params[0].failure(null);
                return null;
            }
            ProximitySyncTaskService proximitySync = params[0];
            if (null == proximitySync) return null;

            // The MOCA fetch is requested first, then NAO; only the fetch reports back to the
            // service.
            syncMocaSDK(proximitySync);
            syncNaoSDKIfActive();
            return null;
        }

        private void syncNaoSDKIfActive() {
            if (!NaoUtils.isNaoAvailable()) {
                return;
            }

            MOCAContext libContext = MOCA.getLibContext();
            // Without a library context the NAO sync is skipped silently.
            if (null == libContext) return;

            NaoClient client = NaoClient.getOrCreateInstance((MOCA.LibContext)libContext);
            // A null callback is passed, so nothing observes the result of the NAO sync.
            client.syncFromNaoCloud(null);
        }

        private void syncMocaSDK(MOCACallback<ProximityData> proximitySync) {
            MLog.d("Requesting MOCA SDK Sync...");
            MOCA.performFetchWithCallback(proximitySync);
        }
    }
}
