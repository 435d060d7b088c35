/*
 * Syncs cloud tags for the logged-in user and the app instance, as a daily GCM task or on demand.
 * onRunTask, or forceSync directly, starts TagSyncAsyncTask, which passes the stored digest to
 * TagSyncClient.syncTags with this service as the listener. success parses the userTags and
 * instanceTags arrays into Tag lists, replaces the cloud tags on each profile, stores the returned
 * digest, and releases the latch that onRunTask waits on without a timeout. failure maps the error
 * code to a result and releases the same latch. appContext is set in the constructor only if MOCA
 * is already initialized at that point, and scheduling and digest storage both depend on it.
 */
package com.dortaro.moca.services;

import android.app.Application;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.dortaro.moca.AsyncTaskListener;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAException;
import com.dortaro.moca.cloud.TagSyncClient;
import com.dortaro.moca.core.Instance;
import com.dortaro.moca.core.MOCAContext;
import com.dortaro.moca.core.User;
import com.dortaro.moca.core.history.Tag;
import com.dortaro.moca.utils.AndroidUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagSyncService extends GcmTaskService implements AsyncTaskListener<JSONObject, MOCAException> {

    /**
     * 86400 seconds is one day between tag syncs.
     */
    private static final long updatePeriodSeconds = 86400;//update every 24 hours

    private static final String MOCA_TAGS_SYNC_TAG = "com.mocaplatform.sync.tags";
    /**
     * Preference key under which the last digest from the server is kept and sent with the next
     * sync.
     */
    private static final String MOCA_TAGS_LATEST_DIGEST = "com.mocaplatform.sync.digest";
    /**
     * JSON array names read from the sync response; instanceTags feeds the instance profile and
     * userTags the logged-in user's profile.
     */
    public static final String INSTANCE_TAGS_ARRAY = "instanceTags";
    public static final String USER_TAGS_ARRAY = "userTags";

    /**
     * Stays null when the SDK was not initialized when the service was created. In that case
     * scheduling is refused, the digest sent is "", and a returned digest is not saved.
     */
    private Application appContext = null;

    /**
     * Null until the first onRunTask; the callbacks check for null before counting down, so a
     * forceSync outside a run still completes.
     */
    private CountDownLatch syncLatch;
    private int syncResult;

    public TagSyncService(){
        super();
        if(!MOCA.initialized()) return;
        MOCAContext libContext = MOCA.getLibContext();
        if(null != libContext) {
            appContext = libContext.getApplication();
        }
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        MLog.d("Launching TAG sync task");
        // Without an initialized SDK the run fails at once and no sync is started.
        if(!MOCA.initialized()) return GcmNetworkManager.RESULT_FAILURE;
        syncLatch = new CountDownLatch(1);

        forceSync();
        try {
            // There is no timeout here, so the GCM run blocks until success or failure is called.
            syncLatch.await();
            return syncResult;
        } catch (InterruptedException e) {
            return GcmNetworkManager.RESULT_RESCHEDULE;
        }
    }

    /**
     * It can be called outside a GCM run: profiles and the digest are still updated, and if a run
     * is waiting, its latch is released by this sync's callback.
     */
    public void forceSync(){
        new TagSyncService.TagSyncAsyncTask(loadLatestDigest()).execute(this);
    }

    @Override
    public void onInitializeTasks() {
        super.onInitializeTasks();
        scheduleTagSyncTask();
    }

    public void scheduleTagSyncTask()  {
        if(!MOCA.initialized()){
            MLog.e("Cannot initialize Sync Task, MOCA not initialized.");
            return;
        }
        if(appContext == null) {
            MLog.e("Tag Sync Service: Invalid State. AppContext is null");
            return;
        }
        // setUpdateCurrent(false) keeps an already registered task with this tag, so repeated
        // calls do not restart its schedule.
        PeriodicTask newTask  = new PeriodicTask.Builder()
                .setPeriod(updatePeriodSeconds)
                .setPersisted(true)
                .setTag(MOCA_TAGS_SYNC_TAG)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setUpdateCurrent(false)
                .setService(this.getClass())
                .build();

        GcmNetworkManager.getInstance(appContext).schedule(newTask);
    }

    @Override
    public void success(JSONObject data) {
        // Process success.
        List<Tag> userTags;
        List<Tag> instanceTags;

        // A missing array or a JSON error gives null and leaves that profile untouched, while an
        // empty array still passes an empty list on to replaceWith.
        userTags = processTagsArrayFromJson(data, USER_TAGS_ARRAY);

        instanceTags = processTagsArrayFromJson(data, INSTANCE_TAGS_ARRAY);

        // Store results in the user and instance profiles
        if(null != userTags) {
            updateUserTags(userTags);
        }
        if(null != instanceTags) {
            updateInstanceTags(instanceTags);
        }

        // optString with a null fallback returns null when the key is absent, and in that case the
        // previously stored digest is kept.
        String digest = data != null ? data.optString("digest", null) : null;
        if (digest != null && appContext != null) {
            AndroidUtils.putSharedPreference(appContext, MOCA_TAGS_LATEST_DIGEST, digest);
        }

        // The result is success even when data is null and nothing was updated.
        syncResult = GcmNetworkManager.RESULT_SUCCESS;
        if(null != syncLatch) {
            syncLatch.countDown();
        }
    }

    @Override
    public void failure(MOCAException data) {
        //Process failure
        MOCAException.ErrorCode errorCode = data.getErrorCode();
        // Only HTTPClientError gives RESULT_FAILURE; any other code, such as a connection error,
        // asks GCM to reschedule.
        switch (errorCode){
            case HTTPClientError:
                syncResult = GcmNetworkManager.RESULT_FAILURE;
                break;
            default:
                syncResult = GcmNetworkManager.RESULT_RESCHEDULE;
                break;
        }
        if(null != syncLatch) {
            syncLatch.countDown();
        }
    }

    private void updateUserTags(@NonNull List<Tag> userTagList) {
        if(!MOCA.initialized()){
            MLog.e("MOCA NOT initialized!, cannot update local tag data!");
        }
        // When no user is logged in, only the instance profile receives tags.
        User user = (User)MOCA.getInstance().getUser();
        if(null == user) {
            MLog.v("User is not logged in");
            return;
        }
        // Update the user profile of the logged user.
        user.getProfile().getCloudTags().replaceWith(userTagList);

    }

    private void updateInstanceTags(@NonNull List<Tag> instanceTagList){
        // Update the instance profile.
        Instance instance = (Instance)MOCA.getInstance();
        if( null == instance ){
            MLog.wtf("Cannot update instance cloud Tags. Instance is null!");
            return;
        }
        // replaceWith receives the whole parsed list, so the cloud tags become exactly what the
        // server returned for this sync.
        instance.getProfile().getCloudTags().replaceWith(instanceTagList);

        MLog.d("Instance cloud tags updated");
    }

    @Nullable
    private List<Tag> processTagsArrayFromJson(@Nullable JSONObject fromJson, @NonNull String arrayName){
        if(null ==  fromJson) return null;
        try {
            JSONArray tagArrayJson = fromJson.optJSONArray(arrayName);
            if(null == tagArrayJson){
                return null;
            }
            List<Tag> tagList = new ArrayList<>();
            for(int i=0; i<tagArrayJson.length(); i++){
                JSONObject tagObjectJson = tagArrayJson.getJSONObject(i);
                Tag tag = Tag.createFromJson(tagObjectJson);
                if(null != tag) {
                    tagList.add(tag);
                }
            }
            return tagList;
        } catch (JSONException e) {
            MLog.e("TAG sync error: JSON Exception " + e.getMessage());
        }
        return null;
    }

    @Nullable
    private String loadLatestDigest() {
        if(null == appContext) return "";

        return AndroidUtils.getSharedStringPreference(appContext,
                MOCA_TAGS_LATEST_DIGEST, null);
    }


    static class TagSyncAsyncTask extends AsyncTask<TagSyncService, Void, Void> {
        private String latestDigest = "";

        TagSyncAsyncTask(String latestDigest){
            this.latestDigest = latestDigest;
        }
        @Override
        protected Void doInBackground(TagSyncService... params) {
            // The service itself is the listener, so the client's result goes to success or
            // failure above.
            TagSyncService tagSyncService = params[0];
            TagSyncClient.syncTags(tagSyncService, latestDigest);
            return null;
        }
    }
}
