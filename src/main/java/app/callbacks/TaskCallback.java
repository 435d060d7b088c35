/*
 * Serves as both an event and a task continuation. As an event it branches on kind: kind 0 only
 * null-checks a TabPanelsKt target, and any other kind reports the stored Integer and audio to a
 * player listener's onAudioChanged. As a continuation it passes the finished task and the stored
 * map to the fetch handler's b method, with 0 as the first argument.
 */
package app.callbacks;

import java.util.Map;

public final class TaskCallback implements util.ListenerQueue.Event, tasks.ResultContinuation {
    public final int kind;
    public final Object config;
    public final Object values;


    public TaskCallback(int kind, Object config, Object values) {
        this.kind = kind;
        this.config = config;
        this.values = values;
    }

    @Override
    public final void invoke(Object target) {
        switch (kind) {
            case 0:
                TabPanelsKt tabPanels = (TabPanelsKt) target;
                tabPanels.getClass();
                break;
            default:
                common.DownloadableAudio downloadableAudio = (common.DownloadableAudio) config;
                Integer num = (Integer) values;
                ((common.PlayerApi.Listener) target).onAudioChanged(num, downloadableAudio);
                break;
        }
    }

    @Override
    public final Object then(tasks.PendingResult task) {
        com.google.firebase.remoteconfig.internal.c_2 fetchHandler = (com.google.firebase.remoteconfig.internal.c_2) this.config;
        Map map = (Map) this.values;
        int[] intervals = com.google.firebase.remoteconfig.internal.c_2.j;
        // The continuation ignores kind and always treats config as the fetch handler and values
        // as a map.
        return fetchHandler.b(0L, task, map);
    }
}
