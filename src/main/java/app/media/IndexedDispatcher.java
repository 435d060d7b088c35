/*
 * Plays two callback roles around one target and index: as a stub call it has the SessionStub
 * target process the index and result, then hands the outcome to the sink.
 */
package app.media;

public final class IndexedDispatcher implements events.ListenerSet.Event, SessionStub.Call {
    public final Object target;
    public final int index;

    public IndexedDispatcher(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void perform(SessionCore.ControllerInfo result, ResultSink output) {
        SessionStub service = (SessionStub) this.target;
        int handle = SessionStub.baseHandle;
        output.deliver(service.process(index, result, output));
    }

    @Override
    public final void invoke(Object value) {
        // Here the same target is cast to StateOwner, so this role needs an instance built with a
        // StateOwner target.
        StateOwner owner = (StateOwner) this.target;
        playback.PlaybackEvents.Listener listener = (playback.PlaybackEvents.Listener) value;
        // The listener receives the index together with the owner's current enabled flag.
        boolean flag = owner.state.enabled;
        listener.onChanged(index, flag);
    }
}
