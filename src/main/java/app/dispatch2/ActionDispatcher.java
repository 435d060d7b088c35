/*
 * Carries an index, a kind and a payload and replays them as one of four callbacks, chosen by
 * which interface method the caller invokes. As a listener event it reports a timeline change or a
 * device volume change, depending on kind. As a player task it removes a media item; as a
 * controller-info task it seeks to an index; as a controller-callback task it reports playlist
 * metadata. Each path casts the payload to its own type, so the payload must match the method
 * used.
 */
package app.dispatch2;

import media.MediaMetadata;
import media.Player;
import mediautil.ListenerSet;
import session.ControllerImpl;
import session.LegacyStub;
import session.MediaSession;
import session.PlayerWrapper;
import session.SessionImpl;
import session.SessionStub;
import session.SessionUtils;

public final class ActionDispatcher implements ListenerSet.Event, SessionImpl.ControllerCbTask, LegacyStub.ControllerInfoTask, SessionStub.PlayerTask {

    public final Object payload;

    public final int index;

    public final int kind;

    public ActionDispatcher(int index, int kind, Object payload) {
        super();
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    @Override
	public final void invoke(Object target) {
        // Kind 0 needs a PlaybackInfo payload and passes index as the second timeline argument;
        // every other kind needs a ControllerImpl and passes index as the volume along with that
        // controller's muted flag.
        switch (this.kind) {
            case 0: {
                Player.Listener listener = (Player.Listener) target;
                listener.onTimelineChanged(((PlaybackInfo) this.payload).timeline, this.index);
                return;
            }
            default: {
                Player.Listener listener = (Player.Listener) target;
                listener.onDeviceVolumeChanged(this.index, ((ControllerImpl) this.payload).playerInfo.deviceMuted);
                return;
            }
        }
    }

    @Override
	public final void runWithPlayer(MediaSession.ControllerInfo controller, PlayerWrapper player) {
        SessionStub stub = (SessionStub) this.payload;
        int count = SessionStub.instanceCount;
        // The stored index is not used directly: the SessionStub payload resolves it against this
        // controller and player before the item is removed.
        player.removeMediaItem(stub.resolveIndex(this.index, controller, player));
    }

    @Override
	public final void runForController(MediaSession.ControllerInfo controller) {
        PlayerWrapper player = ((LegacyStub) this.payload).sessionImpl.playerWrapper;
        int index = this.index;
        // The payload must be a LegacyStub, whose session supplies the player; the raw index goes
        // through SessionUtils.convertIndex before the seek.
        player.seekToIndex(SessionUtils.convertIndex(index));
    }

    @Override
	public final void runOnController(MediaSession.ControllerCb callback, int sequence) {
        callback.onPlaylistMetadataChanged((MediaMetadata) this.payload);
    }
}
