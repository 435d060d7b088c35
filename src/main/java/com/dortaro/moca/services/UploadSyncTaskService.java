/*
 * Uploads stored events as a GCM network task. onRunTask resets its state, starts
 * UploadRecordsTask, and waits up to 160 seconds. The background task hands this service to
 * StorageManager.submitEvents as the listener, and the listener's StatusCode becomes the
 * GcmNetworkManager result. Unlike the proximity and reco tasks, a timeout here returns
 * RESULT_RESCHEDULE explicitly.
 */
package com.dortaro.moca.services;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.dortaro.moca.AsyncTaskListener;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.cloud.HTTPs;
import com.dortaro.moca.core.StorageManager;
import com.dortaro.moca.utils.logger.MLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UploadSyncTaskService extends GcmTaskService implements AsyncTaskListener<Void, HTTPs.StatusCode> {

    private volatile CountDownLatch doneSignal = new CountDownLatch(1);
    /**
     * Both fields are volatile because the callbacks write them on another thread while onRunTask
     * reads them after the wait.
     */
    private volatile int taskResult = GcmNetworkManager.RESULT_FAILURE;

    @Override
    public int onRunTask(TaskParams taskParams) {
        MLog.st();

        try {
            // Resetting before the task starts ensures a callback from this run cannot be lost to
            // a latch or result from an earlier run.
            doneSignal = new CountDownLatch(1);
            taskResult = GcmNetworkManager.RESULT_FAILURE;
            new UploadRecordsTask().execute(this);
            // await returns false when 160 seconds pass without a callback, and that case is
            // retried rather than failed.
            if (!doneSignal.await(160, TimeUnit.SECONDS)) {
                MLog.e("No response received from Reco Manager Sync");
                return GcmNetworkManager.RESULT_RESCHEDULE;
            }
        }
        catch (InterruptedException e) {
            MLog.e("No response received from Reco Manager Sync");
            return GcmNetworkManager.RESULT_RESCHEDULE;
        }
        catch (Exception e) {
            MLog.e("Failed uploading events: " + e.getMessage());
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
    public void failure(@NonNull HTTPs.StatusCode error) {
        // Success and SuccessNotModified arriving through failure leave taskResult untouched:
        // right after a reset it is still RESULT_FAILURE, so that is what onRunTask returns.
        // ErrorAndNoRetry fails the run, and every other code reschedules.
        switch (error) {
            case SuccessNotModified:
            case Success:
                break;
            case ErrorAndRetry:
                taskResult = GcmNetworkManager.RESULT_RESCHEDULE;
                break;
            case ErrorAndNoRetry:
                taskResult = GcmNetworkManager.RESULT_FAILURE;
                break;
            default:
                taskResult = GcmNetworkManager.RESULT_RESCHEDULE;
        }

        doneSignal.countDown();
    }

    static class UploadRecordsTask extends AsyncTask<UploadSyncTaskService,Void,Void> {
        @Override
        protected Void doInBackground(@NonNull UploadSyncTaskService... params) {
            // An uninitialized SDK reports ErrorAndRetry, so GCM tries the upload again later.
            if(!MOCA.initialized()){
                if (null != params[0]) params[0].failure(HTTPs.StatusCode.ErrorAndRetry);
                return null;
            }
            UploadSyncTaskService service = params[0];
            if (null == service) return null;

            StorageManager instance = StorageManager.getInstance();
            // StorageManager may not exist yet; in that case no upload is attempted and the task is rescheduled.
            if (null == instance) {
                service.failure(HTTPs.StatusCode.ErrorAndRetry);
                return null;
            }

            // The service is the listener, so submitEvents must call success or failure to release
            // onRunTask before its 160-second timeout.
            instance.submitEvents(service);

            return null;
        }
    }
}
