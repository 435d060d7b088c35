package com.google.android.gms.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/*
 * Plain stand-in for Google Cloud Messaging (play-services-gcm), which no registry serves: only the members this project calls.
 * Schedules periodic tasks with the platform AlarmManager: each period the task's GcmTaskService
 * is started with ACTION_TASK_READY and the task's tag. Network conditions are not checked.
 */
public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context);
    }

    private PendingIntent operation(String tag, String serviceName, int flags) {
        Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                .setClassName(context, serviceName)
                .setData(android.net.Uri.parse("task:" + tag))
                .putExtra(GcmTaskService.EXTRA_TAG, tag);
        return PendingIntent.getService(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * A task whose tag is already scheduled is replaced only when it asks to update the current one.
     */
    public void schedule(Task task) {
        if (!task.isUpdateCurrent() && operation(task.getTag(), task.getServiceName(), PendingIntent.FLAG_NO_CREATE) != null) {
            return;
        }
        long periodMs = ((PeriodicTask) task).getPeriod() * 1000L;
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, android.os.SystemClock.elapsedRealtime() + periodMs,
                periodMs, operation(task.getTag(), task.getServiceName(), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        PendingIntent pi = operation(tag, service.getName(), PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
            pi.cancel();
        }
    }
}
