/*
 * Runs a recommendation-client sync as a GCM network task and converts its callback into a
 * GcmNetworkManager result code. onRunTask resets the result and latch, starts SyncRecosTask, and
 * blocks for up to 160 seconds. The background task asks the RecoManager to sync now with this
 * service as the callback. If the SDK is not initialized or there is no RecoManager, it calls
 * failure(null), which yields RESULT_FAILURE at once.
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
import com.dortaro.moca.reco.core.RecoManager;
import com.dortaro.moca.utils.logger.MLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RecoSyncTaskService extends GcmTaskService implements MOCACallback<Void> {

    /**
     * Replaced at the start of each run so that a latch counted down earlier cannot end the new
     * wait immediately.
     */
    private volatile CountDownLatch doneSignal = new CountDownLatch(1);
    private int taskResult = GcmNetworkManager.RESULT_FAILURE;

    @Override
    public int onRunTask(TaskParams taskParams) {
        MLog.st();
        taskResult = GcmNetworkManager.RESULT_FAILURE;
        doneSignal = new CountDownLatch(1);

        try {
            new SyncRecosTask().execute(this);
            // The timeout result of await is ignored; if no callback arrives within 160 seconds,
            // the run returns the RESULT_FAILURE set just above.
            doneSignal.await(160, TimeUnit.SECONDS);
        }
        catch (InterruptedException e) {
            MLog.e("No response received from Reco Manager Sync");
            return GcmNetworkManager.RESULT_RESCHEDULE;
        }
        catch (Exception e) {
            MLog.e("Failed synchronizing recommendations " + e.getMessage());
            return GcmNetworkManager.RESULT_FAILURE;
        }

        return taskResult;
    }

    @Override
    public void success(Void v) {
        taskResult = GcmNetworkManager.RESULT_SUCCESS;
        doneSignal.countDown();
    }

    @Override
    public void failure(@Nullable MOCAException ex) {
        // A null exception marks a local precondition failure, which is not retried.
        if (null == ex) {
            taskResult = GcmNetworkManager.RESULT_FAILURE;
            doneSignal.countDown();
            return;
        }

        MOCAException.ErrorCode errorCode = ex.getErrorCode();
        // HTTPClientError is the only code that ends in RESULT_FAILURE; unknown, HTTP, server,
        // connectivity and any other codes reschedule.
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

    private static class SyncRecosTask extends AsyncTask<RecoSyncTaskService,Void,Void> {
        @Override
        protected Void doInBackground(@NonNull RecoSyncTaskService... params) {
            RecoSyncTaskService proximitySync = params[0];
            // The null check comes before the initialization check, so a null service returns
            // quietly without logging.
            if (null == proximitySync) return null;

            if (!MOCA.initialized()) {
                MLog.e("MOCA SDK is not initialized. Cancelling Reco sync task...");
                proximitySync.failure(null);
                return null;
            }

            MOCAContext libContext = MOCA.getLibContext();
            RecoManager recoManager = libContext.getRecoManager();
            // A missing RecoManager fails the run at once instead of waiting out the timeout.
            if(null == recoManager) {
                proximitySync.failure(null);
                return null;
            }

            // The service is passed as the callback, so the RecoManager's success or failure
            // decides what onRunTask returns.
            recoManager.syncRecoClientsNow(proximitySync);

            return null;
        }
    }
}
