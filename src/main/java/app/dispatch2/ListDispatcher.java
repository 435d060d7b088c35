/*
 * Object-and-kind holder used three ways. As a listener event it reports a video size for kind 0,
 * calls nothing on an analytics listener for kind 1, or reports a PlayerInfo's repeat mode for
 * other kinds. As a session task it forwards a list of media items to the session's add handler;
 * as a consumer it applies track selection parameters to a PlayerWrapper. Each path casts the
 * target, so its runtime type must match the method and kind used.
 */
package app.dispatch2;

import java.util.List;

import analytics.AnalyticsListener;
import futures.ListenableFuture;
import media.Player;
import media.TrackSelectionParameters;
import media.VideoSize;
import mediautil.Consumer;
import mediautil.ListenerSet;
import session.MediaSession;
import session.PlayerInfo;
import session.PlayerWrapper;
import session.SessionImpl;
import session.SessionStub;

public final class ListDispatcher implements ListenerSet.Event, SessionStub.SessionTask, Consumer {

    public final Object target;

    public final int kind;

    public ListDispatcher(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
	public final void invoke(Object listener) {
        switch (this.kind) {
            case 0: {
                Player.Listener playerListener = (Player.Listener) listener;
                playerListener.onVideoSizeChanged((VideoSize) this.target);
                return;
            }
            case 1:
                // Only checks the listener for null.
                ((AnalyticsListener) listener).getClass();
            return;
            default: {
                // Every kind other than 0 and 1 lands here, so the target must then be a
                // PlayerInfo; the mode is read at dispatch time.
                Player.Listener playerListener = (Player.Listener) listener;
                playerListener.onRepeatModeChanged(((PlayerInfo) this.target).repeatMode);
                return;
            }
        }
    }

    @Override
	public final ListenableFuture runOnSession(SessionImpl session, MediaSession.ControllerInfo controller, int sequence) {
        List items = (List) this.target;
        int count = SessionStub.instanceCount;
        // The future from onAddMediaItems is returned unchanged, so the caller waits on the
        // session's own result for these items.
        return session.onAddMediaItems(controller, items);
    }

    @Override
	public final void accept(Object player) {
        TrackSelectionParameters parameters = (TrackSelectionParameters) this.target;
        PlayerWrapper wrapper = (PlayerWrapper) player;
        int count = SessionStub.instanceCount;
        wrapper.setTrackSelectionParameters(parameters);
    }
}
