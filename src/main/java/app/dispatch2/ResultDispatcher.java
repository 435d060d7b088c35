/*
 * Payload-and-kind holder with three roles. As a listener event it reports audio attributes for
 * kind 0, a PlayerInfo's seek-back increment for kind 2, or a tracked state's loading flag for
 * other kinds. As a critical section it runs the event store's cleanUp and returns that result. As
 * a remote-session task it sends stop for a ControllerImpl. Each path casts the payload to the
 * type it needs.
 */
package app.dispatch2;

import android.os.RemoteException;

import eventstore.EventStore;
import media.AudioAttributes;
import media.Player;
import mediautil.ListenerSet;
import session.ControllerImpl;
import session.PlayerInfo;
import session.SessionBinder;
import session.StateTracker;
import synchronization.SynchronizationGuard;

public final class ResultDispatcher implements ListenerSet.Event, ControllerImpl.RemoteSessionTask, SynchronizationGuard.CriticalSection {

    public final Object payload;

    public final int kind;

    public ResultDispatcher(Object payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
	public final void invoke(Object target) {
        switch (this.kind) {
            case 0: {
                Player.Listener listener = (Player.Listener) target;
                listener.onAudioAttributesChanged((AudioAttributes) this.payload);
                return;
            }
            case 2: {
                Player.Listener listener = (Player.Listener) target;
                listener.onSeekBackIncrementChanged(((PlayerInfo) this.payload).seekBackIncrementMs);
                return;
            }
            default: {
                Player.Listener listener = (Player.Listener) target;
                // Kind 1 and every kind besides 0 and 2 read the loading flag from a
                // StateTracker.State rather than straight from a PlayerInfo.
                listener.onIsLoadingChanged(((StateTracker.State) this.payload).playerInfo.isLoading);
                return;
            }
        }
    }

    @Override
	public final Object execute() {
        return ((EventStore) this.payload).cleanUp();
    }

    @Override
	public final void run(SessionBinder binder, int sequence) throws RemoteException {
        ControllerImpl controller = (ControllerImpl) this.payload;
        // The controller's stub and the caller's sequence number are passed through unchanged.
        binder.stop(controller.controllerStub, sequence);
    }
}
