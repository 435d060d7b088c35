/*
 * Holds a target object and an int kind whose meaning depends on which interface method runs. As a
 * listener event, kind is the play-when-ready argument and the target a PlaybackInfo. As a
 * media-items task, kind is an index resolved through a SessionStub before items are added. As a
 * remote-session task, kind is sent with a ControllerImpl's stub for a default-position seek. The
 * implementation task only inspects the connection of a connected controller.
 */
package app.dispatch2;

import android.app.PendingIntent;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.T1_2;

import java.util.List;

import media.Player;
import mediautil.ListenerSet;
import session.Connection;
import session.ControllerHolder;
import session.ControllerImpl;
import session.MediaSession;
import session.PlayerWrapper;
import session.SessionBinder;
import session.SessionStub;

public final class ConnectionCallback implements ListenerSet.Event, ControllerImpl.RemoteSessionTask, ControllerHolder.ImplTask, SessionStub.MediaItemsTask {

    public final int kind;

    public final Object target;

    public ConnectionCallback(Object target, int kind) {
        super();
        this.target = target;
        this.kind = kind;
    }

    /**
     * Typed for a PendingIntent target, yet the methods still cast the target to their own types,
     * so only a method expecting that type can run on such an instance.
     */
    public ConnectionCallback(int kind, PendingIntent target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
	public final void invoke(Object listener) {
        PlaybackInfo playbackInfo = (PlaybackInfo) this.target;
        Player.Listener playerListener = (Player.Listener) listener;
        boolean playWhenReady = playbackInfo.playWhenReady;
        // The flag is read from the PlaybackInfo at dispatch time, not when this event was built.
        playerListener.onPlayWhenReadyChanged(this.kind, playWhenReady);
    }

    @Override
	public final void runWithItems(PlayerWrapper player, MediaSession.ControllerInfo controller, List items) {
        SessionStub stub = (SessionStub) this.target;
        int count = SessionStub.instanceCount;
        // Kind is treated as a requested position and resolved by the SessionStub for this
        // controller and player; the items are inserted at the resolved index.
        player.addMediaItems(stub.resolveIndex(this.kind, controller, player), items);
    }

    @Override
	public final void runOnImpl(ControllerImpl controller) {
        int count = ControllerHolder.activeCount;
        boolean connected = controller.isConnected();
        // Returns early when disconnected, so getConnection is only read for a connected
        // controller.
        if (!connected) {
            return;
        }
        Connection connection = controller.getConnection();
        connection.getClass();
        // The argument is true only when this runs on the looper of the connection's handler.
        T1_2.n(Looper.myLooper() == connection.handler.getLooper());
        connection.listener.getClass();
    }

    @Override
	public final void run(SessionBinder binder, int sequence) throws RemoteException {
        ControllerImpl controller = (ControllerImpl) this.target;
        // Kind is sent as the third argument, together with the controller's stub and the caller's
        // sequence number.
        binder.seekToDefaultPosition(controller.controllerStub, sequence, this.kind);
    }
}
