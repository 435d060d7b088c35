/*
 * Builds and posts system notifications for local actions and for remote pushes, and routes their
 * taps and dismissals back to MOCAPushReceiver as broadcasts. The constructor caches context
 * objects, registers a high-importance channel on API 26 and later, and picks the small icon,
 * which is the app icon unless moca.CUSTOM_PUSH_ICON overrides it. Both show paths build through
 * createNotification, which chooses the platform builder on API 26 and later and the compat
 * builder below it. The remote path also broadcasts the received message inside the app, and every
 * posted notification is reported to the profile tracker.
 */
package com.dortaro.moca.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAConfig;
import com.dortaro.moca.MOCAInstance;
import com.dortaro.moca.core.Instance;
import com.dortaro.moca.core.MOCAContext;
import com.dortaro.moca.trackers.ProfileTracker;
import com.dortaro.moca.utils.Strings;
import com.dortaro.moca.utils.SystemInfo;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Locale;
import java.util.UUID;

public class PushNotificationManager {
    private final MOCAInstance instance;
    private final ProfileTracker profileTracker;
    private final Application application;
    private final MOCAConfig config;

    /**
     * Used both when creating the channel and by the API 26+ builder, so the two always agree; a
     * notification posted on a channel id that was never created is not shown on those versions.
     */
    private final static String NOTIFICATION_CHANNEL_ID = "com.mocaplatform.mocasdk" + SystemInfo.getAppName();

    /**
     * Resource id passed to setSmallIcon on every build; it is set once in the constructor and
     * then only read.
     */
    private int pushIcon;

    protected PushNotificationManager(MOCAContext mocaContext) {
        this.application = mocaContext.getApplication();
        this.instance = mocaContext.getInstance();
        this.config = mocaContext.getConfig();
        this.profileTracker = mocaContext.getProfileTracker();

        // The channel must exist before any API 26+ notification is posted, so it is created here,
        // ahead of every show call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.createNotificationChannel();
        }

        // The app icon is assigned first because loadCustomPushIcon leaves pushIcon unchanged when
        // the property is absent or cannot be resolved.
        this.pushIcon = application.getApplicationInfo().icon;

        loadCustomPushIcon(config.getCustomProperty("moca.CUSTOM_PUSH_ICON"));
    }

    /**
     * The service can be null, so every caller checks the result and gives up without posting.
     */
    private android.app.NotificationManager getSystemNotificationManager() {
        return ((android.app.NotificationManager)application.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        android.app.NotificationManager manager = getSystemNotificationManager();

        if (manager == null) {
            MLog.e("Cannot create notification channel. Manager not available.");

            return;
        }

        final String appName = SystemInfo.getAppName();
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, appName, android.app.NotificationManager.IMPORTANCE_HIGH);

        notificationChannel.setDescription("Channel description");
        notificationChannel.enableLights(true);

        // Vibration is fixed when the channel is created, and Android keeps an existing channel's
        // vibration settings, so later changes to this config flag do not reach the channel.
        if (config.isPushVibrateEnabled()) {
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
        }

        manager.createNotificationChannel(notificationChannel);
    }

    /**
     * Shows a local notification for a given action.
     * @param actionId action identifier
     * @param message user message for the notification
     * @param autoCancel whether notification is automatically canceled after the push is interacted with
     * @param category push category
     * @param advancedStyle styling for the notification
     */
    public void showLocalNotificationWithExistingAction(String actionId, String message, boolean autoCancel, String category, NotificationCompat.Style advancedStyle) {

        android.app.NotificationManager manager = getSystemNotificationManager();

        if (manager == null) {
            return;
        }

        // Explicit target, so the tap is delivered to MOCAPushReceiver as a broadcast with the
        // ACTION_PUSH_RECEIVE action.
        Intent pushIntent = new Intent(application, MOCAPushReceiver.class);
        // hack so notifications with different actionId are handled as different intents
        pushIntent.setData(Uri.parse("intent://moca/action/" + actionId));
        pushIntent.setAction("com.moca.push.ACTION_PUSH_RECEIVE");
        // When actionId is null, the data URI ends in "null" and no action-id extra is added.
        if(actionId != null) pushIntent.putExtra("com.dortaro.moca.ui.ACTION_ID", actionId);

        // With request code 0 and flags 0, two intents that differ only in extras would share one
        // PendingIntent; the per-action data URI keeps actions apart, while the same actionId
        // reuses the existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(application, 0, pushIntent, 0);

        // Local notifications use the app name as title, carry no subtext, and fall back to the
        // "promo" category when none is given.
        Notification notification = createNotification(pendingIntent,
                SystemInfo.getAppName(),
                message,
                null,
                autoCancel,
                advancedStyle,
                category == null ? "promo" : category);

        // The tag is actionId and the id is fixed at 0, so showing the same action again replaces
        // its earlier notification instead of adding a second one.
        manager.notify(actionId, 0, notification);

        profileTracker.trackPushDisplayed(actionId);
    }

    /**
     * Only a message with user-visible text gets a system notification, but the in-app broadcast
     * is always sent, and it carries the notification id only when one was posted.
     */
    void showNotificationFromRemotePushAndBroadcast(PushMessage pushMessage) {
        Integer notificationId = null;
        if (pushMessage.hasUserMessage()) {
            notificationId = showNotificationForRemotePush(pushMessage);
        }

        String packageName = MOCA.getPackageName();
        // Limiting the broadcast to this package and adding the package name as category keeps it
        // inside the app; the permission passed below also restricts which receivers get it.
        Intent broadcast = new Intent("com.moca.push.ACTION_PUSH_RECEIVED")
                .putExtra("com.moca.push.EXTRA_PUSH_MESSAGE", pushMessage)
                .addCategory(packageName)
                .setPackage(packageName);
        if (notificationId != null) {
            broadcast.putExtra("com.moca.push.EXTRA_NOTIFICATION_ID", notificationId);
        }
        application.sendBroadcast(broadcast, MOCA.getMOCAPermission());
    }

    private Integer showNotificationForRemotePush(PushMessage pushMessage) {
        android.app.NotificationManager manager = getSystemNotificationManager();

        if (manager == null) {
            MLog.e("Cannot show remote notification, System service NotificationManager not available");
            return null;
        }

        // The id comes from the instance's displayed-push counter; two remote pushes replace each
        // other only if it returns the same id, since the tag is always the instance id.
        Integer notificationId = ((Instance)instance).addPushDisplayed();

        Notification notification = createNotificationForRemotePush(pushMessage, notificationId);
        manager.notify(instance.getId(), notificationId, notification);

        // Remote pushes are tracked without an action id.
        profileTracker.trackPushDisplayed(null);

        return notificationId;
    }

    private Notification createNotificationForRemotePush(PushMessage pushMessage, Integer notificationId) {
        // The tap and delete intents both carry the message and notification id as extras; their
        // random UUID category makes each Intent distinct, so request code 0 with flags 0 still
        // yields a fresh PendingIntent instead of reusing one with stale extras.
        PendingIntent notificationIntent = PendingIntent.getBroadcast(application, 0, createPushIntentForRemoteNotification("com.moca.push.ACTION_PUSH_RECEIVE", pushMessage, notificationId), 0);

        String subject = SystemInfo.getAppName();
        // The title falls back to the app name when the push has an empty title, the push subject
        // becomes the subtext, and tapping always cancels the notification.
        Notification notification = createNotification(notificationIntent,
                !Strings.isEmpty(pushMessage.getTitle()) ? pushMessage.getTitle() : subject,
                pushMessage.getAlert(),
                pushMessage.getSubject(),
                true,
                null,
                pushMessage.getCategory());

        // The delete intent is set after the build because createNotification has no parameter for
        // it; swiping the notification away sends ACTION_PUSH_DISMISSED to the receiver.
        notification.deleteIntent = PendingIntent.getBroadcast(application, 0, createPushIntentForRemoteNotification("com.moca.push.ACTION_PUSH_DISMISSED", pushMessage, notificationId), 0);

        return notification;
    }

    private Intent createPushIntentForRemoteNotification(String action, PushMessage pushMessage, Integer notificationId) {
        return new Intent(application, MOCAPushReceiver.class)
                .setAction(action)
                .addCategory(UUID.randomUUID().toString())
                .putExtra("com.moca.push.EXTRA_PUSH_MESSAGE", pushMessage)
                .putExtra("com.moca.push.EXTRA_NOTIFICATION_ID", notificationId);
    }

    /**
     * On API 26 and later the style is not passed on and sound and vibration come from the
     * channel, so the config checks in the pre-API 26 path only take effect below API 26.
     */
    private Notification createNotification(PendingIntent intent,
                                            String title,
                                            String message,
                                            String subject,
                                            boolean cancelOnTap,
                                            NotificationCompat.Style style,
                                            String category) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return createNotificationOreoOrGreater(title, message, subject, category, cancelOnTap, intent, null);
        }

        return createNotificationPreOreo(intent, title,message, subject, cancelOnTap, style, category);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification createNotificationOreoOrGreater(@NonNull CharSequence title,
                                                         @NonNull CharSequence message,
                                                         @NonNull CharSequence subject,
                                                         @NonNull String category,
                                                         boolean closeOnClick,
                                                         @NonNull PendingIntent intent,
                                                         @Nullable PendingIntent deleteIntent) {
        // The channel id ties this notification to the importance, lights and vibration set in
        // createNotificationChannel.
        Notification.Builder notificationBuilder = new Notification.Builder(application, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(subject)
                .setAutoCancel(closeOnClick)
                .setSmallIcon(pushIcon)
                .setContentIntent(intent)
                .setCategory(category);

        Notification notification = notificationBuilder.build();

        if (deleteIntent != null) {
            notification.deleteIntent = deleteIntent;
        }

        return notification;
    }

    private Notification createNotificationPreOreo(PendingIntent intent,
                                                   String title,
                                                   String message,
                                                   String subject,
                                                   boolean cancelOnTap,
                                                   NotificationCompat.Style style,
                                                   String category) {
        // The default notification sound is always set first and is removed after the build if
        // sound is disabled.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(application);

        // The group is the app name and the sort key is the current time in milliseconds, so
        // notifications in the group are ordered by when they were built.
        Notification notification =
                builder
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSubText(subject)
                        .setContentIntent(intent)
                        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                        .setSound(defaultSoundUri)
                        .setGroup(SystemInfo.getAppName())
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setTicker(getTicker(SystemInfo.getAppName()))
                        .setUsesChronometer(false)
                        .setSortKey(String.valueOf(System.currentTimeMillis()))
                        .setCategory(category)
                        .setStyle(style)
                        .setAutoCancel(cancelOnTap) // Notification.FLAG_AUTO_CANCEL
                        .setLocalOnly(true)
                        .setSmallIcon(pushIcon)
                        .build();


        // The builder has already set DEFAULT_VIBRATE, so both the vibrate field and that defaults
        // bit are cleared; leaving the bit set would bring back system vibration.
        if (!config.isPushVibrateEnabled() || isInQuietTime()) {
            notification.vibrate = null;
            notification.defaults &= ~Notification.DEFAULT_VIBRATE;
        }

        // Clearing the sound field removes the default sound set on the builder.
        if (!config.isPushSoundEnabled() || isInQuietTime()) {
            notification.sound = null;
            notification.defaults &= ~Notification.DEFAULT_SOUND;
        }

        return notification;
    }

    /**
     * The ticker is chosen by the device language code: with app name "Foo", "fr" gives "Message
     * du Foo", "es" gives "Mensaje de Foo", and any other language gives "Foo message".
     */
    private CharSequence getTicker(String appName) {
        String lang = Locale.getDefault().getLanguage();

        if (lang == null) {
            lang = "en";
        }

        switch (lang) {
            case "fr":
                return "Message du " + appName;
            case "es":
                return "Mensaje de " + appName;
            case "ca":
                return "Missatge de " + appName;
            default:
                return appName + " message";
        }
    }

    /**
     * A numeric value is used directly as a resource id; any other text fails to parse and is
     * looked up as a drawable name, and a null property keeps the app icon.
     */
    private void loadCustomPushIcon(String customIcon) {
        if (customIcon != null) {
            try {
                this.pushIcon = Integer.parseInt(customIcon);
            } catch (Exception e) {
                loadFromPropertiesFileOrDefault(customIcon);
            }
        }
    }

    private void loadFromPropertiesFileOrDefault(String customIcon) {
        try {
            // Quotes only trigger a warning; the lookup still runs with them and will not find a
            // matching drawable.
            if (customIcon.contains("\"") || customIcon.contains("'")) {
                MLog.e("Do not use quotation marks for the icon name in the MOCA.properties file");
            }

            // getIdentifier returns 0 when no drawable has that name; the exception thrown for
            // that case is caught below and only logged, so pushIcon keeps its previous value.
            int customIconId = application.getResources().getIdentifier(customIcon, "drawable", application.getPackageName());

            if (customIconId == 0) {
                throw new IllegalArgumentException("Icon " + customIcon + " not found. Make sure the icon name is correct");
            }

            this.pushIcon = customIconId;
        } catch (Exception e) {
            MLog.e("Invalid custom icon identifier in %s property. \n %s", "moca.CUSTOM_PUSH_ICON", e.getMessage());
        }
    }

    private boolean isInQuietTime() {
        return false;
    }
}
