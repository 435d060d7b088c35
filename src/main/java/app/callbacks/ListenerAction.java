/*
 * Stores its event info, and as a controller task it sends that object, cast to DownloadableAudio,
 * through the controller handle while ignoring the sequence. As a queued event it only null-checks
 * the TabPanelsKt target.
 */
package app.callbacks;

import media.SessionImpl;
import media.SessionStub;

public final class ListenerAction implements util.ListenerQueue.Event, SessionImpl.ControllerTask {
    public final Object listener;


    public ListenerAction(TabPanelsKt.EventInfo eventInfo, int index) {
        this.listener = eventInfo;
    }

    @Override
    public final void dispatch(SessionStub.ControllerHandle handle, int sequence) {
        handle.send((common.DownloadableAudio) listener);
    }

    @Override
    public final void invoke(Object target) {
        TabPanelsKt tabPanels = (TabPanelsKt) target;
        tabPanels.getClass();
    }
}
