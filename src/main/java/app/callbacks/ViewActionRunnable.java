/*
 * Runnable that chooses one of five actions by index and casts the stored target to match. Index 0
 * releases an event collector after sending a final event, and index 1 recovers a session core
 * that has no current item. Index 2 calls the profile installer's b method with an inline
 * executor, index 3 updates a Didomi notice button, and any other value updates a Didomi TV
 * switch.
 */
package app.callbacks;

import android.content.Context;
import android.widget.Button;

import io.didomi.sdk.q6_2;
import io.didomi.sdk.view.ctv.DidomiTVSwitch;

import media.SessionCore;

public final class ViewActionRunnable implements Runnable {
    public final int index;
    public final Object target;

    public ViewActionRunnable(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        int action = this.index;
        Object obj = this.target;
        switch (action) {
            case 0:
                EventCollector collector = (EventCollector) obj;
                TabPanelsKt.EventInfo eventInfo = collector.createEventInfo();
                // The event is sent before release, so listeners still receive event 1028.
                collector.sendEvent(eventInfo, 1028, new playback.PlaybackEvent(eventInfo, 1));
                collector.listeners.release();
                break;
            case 1:
                SessionCore core = (SessionCore) obj;
                // Index 1 acts only when the player's current item reference is null.
                if (core.state.player.item.get() == null) {
                    core.handleMissingItem();
                }
                break;
            case 2:
                androidx.profileinstaller.c_2.b((Context) obj, new executors.InlineExecutor(), androidx.profileinstaller.c_2.a, false);
                break;
            case 3:
                io.didomi.sdk.notice.ctv.a_2.k((Button) obj);
                break;
            default:
                q6_2.b((DidomiTVSwitch) obj);
                break;
        }
    }
}
