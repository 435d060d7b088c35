package com.dortaro.moca.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.iid.InstanceID;
import com.dortaro.moca.MOCA;
import com.dortaro.moca.core.ApplicationState;
import com.dortaro.moca.core.Instance;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.utils.ManifestUtils;
import com.dortaro.moca.utils.PlayServicesUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Main PushManager class.
 * Will handle the remote push registration, and the local notification triggers.
 * Remote pushes can be used to trigger actions, execute commands,
 * or show a notification to the user.
 *
 * The push token is registered in the local instance and uploaded to the cloud,
 * where it is used for sending remote pushes to each device.
 */
public class PushManager implements PushConstants {

    public static final String GCM_PERMISSION = "com.google.android.c2dm.permission.RECEIVE";

    private final MOCA.LibContext libContext;
    private final PushStore pushStore;
    private final PushNotificationManager notificationManager;

    private boolean gcmRunning = false;
    private boolean fUnregistering = false;
    private boolean waitingForPushTokenAfterRequested = false;
    private StopGcmTask stopGcmTask;


    public PushManager(MOCA.LibContext libContext){
        this.libContext = libContext;
        this.pushStore = new PushStore();
        pushStore.loadSilent();
        this.notificationManager = new PushNotificationManager(libContext);
    }


    /**
     * Checks if GCM is present and configured in order to use push notifications:
     * Google Play services for GCM must be available and recent enough,
     * the GCM permission must be declared and a GCM sender ID must be configured.
     *
     * More info at: https://developers.google.com/cloud-messaging/android/client
     */
    public static boolean isGcmAvailable(Context context) {
        try {
            return hasGcmLibraries(context)
                    && hasGcmPermission(context)
                    && hasGcmSenderId();
        } catch (Exception ex) {
            MLog.e("Unable to determine GCM availability. Assuming false.", ex.getMessage());
        }

        return false;
    }

    private static boolean hasGcmLibraries(Context context) {
        // make sure Google Play Services are available for GCM
        if (!PlayServicesUtils.isGCMDependencyAvailable(context)) {
            MLog.e("Google Play services for GCM is unavailable.");
            return false;
        }

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            if (pi.versionCode < 8300000) {
                MLog.e("Google Play services GCM version is too old. GCM 8.3+ is required (found %s)",
                        pi.versionName);
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e("GCM not available. Package com.google.android.gms not found", e);
            return false;
        }

        return true;
    }

    private static boolean hasGcmPermission(Context context) {
        if (!ManifestUtils.hasPermissionDeclared((Application) context.getApplicationContext(), GCM_PERMISSION)) {
            MLog.e("%s is unknown to PackageManager. Note that an AVD emulator may not support GCM.",
                    GCM_PERMISSION);
            MLog.e("If you're running in an emulator, you need to install the appropriate image" +
                    " through the Android SDK and AVM manager. See http://developer.android.com/guide/google/gcm/ for further details.");
            return false;
        }
        return true;
    }

    private static boolean hasGcmSenderId() {
        String sender = MOCA.getConfig().getGcmSender();
        if (sender == null || sender.trim().length() == 0) {
            MLog.e("Remote Push Service is active in the configuration, but the GCM Sender ID has not been set.");
            return false;
        }
        return true;
    }

    /**
     * Starts the Push service and requests a push token.
     * Ignored while a service shutdown is in progress.
     */
    public void startGcm() {
        if (this.fUnregistering) {
            MLog.w("Can't start Push Service, service shutdown is in progress. Try again later.");
            return;
        }

        MLog.d("Request GCM push registration...");
        this.stopGcmTask = new StopGcmTask(libContext);
        waitingForPushTokenAfterRequested = true;
        this.gcmRunning = true;
        refreshToken();
    }

    /**
     * Stops the running GCM service. If GCM is in the process of being stopped,
     * subsequent calls will not unregister again until the service
     * has been completely stopped.
     */
    public void stopGcm() {
        // make sure unregistered isn't still executed
        if (!fUnregistering) {
            if (stopGcmTask != null) {
                fUnregistering = true;
                stopGcmTask.execute();
                stopGcmTask = null;
            }
            Context context = libContext.getApplication();
            context.stopService(new Intent(context, PushService.class));
        }
        gcmRunning = false;
    }

    /**
     * @return true if Google Cloud Messaging has been started and not stopped since.
     */
    public boolean isGcmRunning() {
        return gcmRunning;
    }

    /**
     * Refreshes the push token.
     * The real refresh is done in new thread so this call is safe to invoke from main thread.
     */
    public void refreshToken() {
        if (!gcmRunning) {
            return;
        }
        MLog.d("PushManager: refresh GCM token");
        Context context = libContext.getApplication();
        if (!isGcmAvailable(context)) {
            waitingForPushTokenAfterRequested = false;
            return;
        }

        new RefreshPushTokenAsyncTask(libContext).execute();
    }

    private void updateLocalToken(String token) {
        Instance instance = libContext.getInstance();

        if (instance.setPushToken(token)) {
            if (token == null) {
                MLog.d("Deleting token from MOCA Cloud");
            } else {
                MLog.d("Uploading changed push registration to cloud.");
            }
            instance.uploadAsync();
        }

        waitingForPushTokenAfterRequested = false;
    }

    public void handleGcmMessage(Bundle extras) {
        if (libContext.getInstance().getProfile().getPushToken() == null) {
            MLog.e("Received intent from GCM without registering.");
            return;
        }

        // invalid payload
        if (extras == null) {
            MLog.e("Received intent from GCM without data.");
            return;
        }

        String messageSender = extras.getString("from");
        String configuredSender = libContext.getConfig().getGcmSender();

        // Google account is valid, but this message is not from our sender
        if (!configuredSender.equals(messageSender)) {
            MLog.i("Ignoring GCM message from sender: %s", messageSender);
            return;
        }

        // now we check message type
        String messageType = extras.getString("message_type");
        if ("deleted_messages".equals(messageType)) {
            String msgCount = extras.getString("total_deleted");
            MLog.i("GCM deleted %s pending messages.", msgCount);
        } else {
            // this is a push notification
            PushMessage push = new PushMessage(extras);
            processMessage(push);
        }
    }

    private void processMessage(PushMessage message) {

        if (!isUniqueCanonicalId(message.getCanonicalPushId())) {
            MLog.i("Received a duplicate push with canonical ID: %s. Ignoring.",
                    message.getCanonicalPushId());
            return;
        }

        if (message.isExpired()) {
            MLog.d("Received expired push message, ignoring.");
            return;
        }

        if (!acceptSegment(message.getSegmentId())) {
            MLog.v("Skipping message for segment %s", message.getSegmentId());
            return;
        }

        if (message.isCommand()) {
            libContext.getAdmin().executeCommand(message.getCommand());
            return;
        }

        if (message.isCustomAction()) {
            libContext.getProximityManager().handleActionFromRemotePushReceived(message.getAction());
            return;
        }

        // if none of the above apply, it is a push notification to be displayed
        notificationManager.showNotificationFromRemotePushAndBroadcast(message);
    }

    private boolean isUniqueCanonicalId(String pushId) {
        if (pushId == null || pushId.isEmpty()) {
            return true;
        }
        return pushStore.isUniqueCanonicalId(pushId);
    }

    private boolean acceptSegment(String segmentId) {
        return  segmentId == null ||
                segmentId.isEmpty() ||
                this.libContext.getProximityManager().acceptSegmentId(segmentId);
    }

    /**
     * Handle a message clicked. The click is tracked, then the action identified
     * in the intent is handled. If no action identifier is present, the action
     * of the attached push message is handled instead.
     *
     * @param intentData message from the intent sent when the notification was clicked.
     */
    public void handleMessageClicked(Bundle intentData) {
        MLog.d("Handle push notification clicked");
        if (intentData == null) {
            MLog.w("Clicked message is null");
            return;
        }


        // always track the notification click
        libContext.getTracker().trackPush(true, null, true, libContext.getApplicationState());
        libContext.getProfileTracker().trackPushOpened(null);

        boolean actionHandled = false;
        String actionId = intentData.getString("com.dortaro.moca.ui.ACTION_ID");

        // if actionId present in the intent, we should extract
        // the action and launch it if it exists
        if (actionId != null) {
            actionHandled = libContext.getProximityManager().handleActionFromClickedLocalNotification(actionId);
        } else {
            // otherwise use the action carried by the push message
            PushMessage push = intentData.getParcelable(EXTRA_PUSH_MESSAGE);
            if (push != null) {
                actionHandled = libContext.getProximityManager().handleActionFromClickedRemoteNotification(push.getAction());
            }
        }

        // The Action could not be handled.
        // By default a notification click should bring your app to front,
        // if there is a defined activity to resolve the intent.
        if (!actionHandled) {
            Application app = libContext.getApplication();
            String packageName = app.getPackageName();
            Intent leftIntent = app.getPackageManager().getLaunchIntentForPackage(packageName);
            if (leftIntent != null) {
                app.startActivity(leftIntent);
            }
        }
    }

    /**
     * Handle a message dismissed. Dismissed notifications are currently not handled.
     *
     * @param intentData message from the intent sent when the notification was dismissed.
     */
    public void handleMessageDismissed(Bundle intentData) {
    }

    protected static class StopGcmTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<MOCA.LibContext> libContextWeakReference;
        private final PushManager pushManager;

        StopGcmTask(@NonNull MOCA.LibContext libContext) {
            this.libContextWeakReference = new WeakReference<>(libContext);
            this.pushManager = libContext.getPushManager();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                MOCA.LibContext lc = libContextWeakReference.get();
                if (lc == null) {
                    return null;
                }
                Application context = lc.getApplication();
                String senderId = lc.getGcmSender();
                InstanceID.getInstance(context).deleteToken(senderId, "GCM");
                pushManager.updateLocalToken(null);
                MLog.d("GCM token unregistered successfully");
            } catch (IOException e) {
                MLog.e("There was an error unregistering device from GCM " + e);
                MLog.w("Error unregistering token from GCM. Reason: %s", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pushManager.onFinishPushDeregistration();
        }
    }

    /**
     * Obtains the GCM push token in a background thread
     * and stores it in the local instance.
     */
    private static class RefreshPushTokenAsyncTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<MOCA.LibContext> libContextWeakReference;

        RefreshPushTokenAsyncTask(@NonNull MOCA.LibContext libContext) {
            this.libContextWeakReference = new WeakReference<>(libContext);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MOCA.LibContext lc = libContextWeakReference.get();
            if (lc == null) {
                return null;
            }
            PushManager pushManager = lc.getPushManager();
            if (pushManager == null) {
                return null;
            }
            try {
                InstanceID instanceID = InstanceID.getInstance(lc.getApplication());
                String regId = instanceID.getToken(lc.getGcmSender(), "GCM", null);
                MLog.i("GCM Push Token: %s", regId);

                pushManager.updateLocalToken(regId);
            } catch (Exception e) {
                MLog.e("Failed to obtain GCM push token, will try again later", e.getMessage());
            }
            return null;
        }
    }

    public void showLocalNotificationWithExistingAction(String alert,
                                                        String title,
                                                        boolean sound,
                                                        String actionId,
                                                        NotificationCompat.Style notificationStyle) {
        notificationManager.showLocalNotificationWithExistingAction(alert, title, sound, actionId, notificationStyle);
    }

    public String getPushStatus() {
        Instance instance = this.libContext.getInstance();
        if (isGcmRunning() && (instance.hasPushToken() || waitingForPushTokenAfterRequested)) {
            return PushConstants.STATUS_ENABLED;
        }
        return PushConstants.STATUS_DISABLED;
    }

    /**
     * Entry point for incoming GCM messages received by the GcmPushReceiver.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static void handleIncomingGcmMessage(Bundle extras) {
        if (!MOCA.initialized()){
            MLog.e("Can't handle incoming remote notification, MOCA SDK is not running");
            return;
        }
        PushManager pushManager = MOCA.getLibContext().getPushManager();
        if (pushManager == null) {
            MLog.e("Can't handle incoming remote notification, PushManager not available");
            return;
        }
        pushManager.handleGcmMessage(extras);
    }

    private void onFinishPushDeregistration() {
        fUnregistering = false;
    }

}
