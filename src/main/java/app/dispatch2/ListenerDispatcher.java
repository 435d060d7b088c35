/*
 * Object-and-kind holder with four roles. As a listener event it reports cues for kind 0, audio
 * attributes for kind 2, or a PlayerInfo's loading flag for other kinds. As an iteration-finished
 * event it wraps the gathered flags in Player.Events for onEvents. As a critical section it hands
 * every active transport context in the work initializer's store to its scheduler. It also
 * implements a remote-session task.
 */
package app.dispatch2;

import java.util.Iterator;

import media.AudioAttributes;
import media.FlagSet;
import media.Player;
import mediautil.ListenerSet;
import scheduling.WorkInitializer;
import session.ControllerImpl;
import session.PlayerInfo;
import session.SessionBinder;
import synchronization.SynchronizationGuard;
import text.CueGroup;
import transport.TransportContext;

public final class ListenerDispatcher implements ListenerSet.Event, ListenerSet.IterationFinishedEvent, ControllerImpl.RemoteSessionTask, SynchronizationGuard.CriticalSection {

    public final Object target;

    public final int kind;

    public ListenerDispatcher(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
	public final void invoke(Object listener) {
        switch (this.kind) {
            case 0: {
                Player.Listener playerListener = (Player.Listener) listener;
                playerListener.onCues((CueGroup) this.target);
                return;
            }
            case 2: {
                Player.Listener playerListener = (Player.Listener) listener;
                playerListener.onAudioAttributesChanged((AudioAttributes) this.target);
                return;
            }
            default: {
                // Kind 1 and every kind besides 0 and 2 come here, and each needs a PlayerInfo
                // target.
                Player.Listener playerListener = (Player.Listener) listener;
                playerListener.onIsLoadingChanged(((PlayerInfo) this.target).isLoading);
                return;
            }
        }
    }

    @Override
	public final void onIterationFinished(Object listener, FlagSet flags) {
        ControllerImpl controller = (ControllerImpl) this.target;
        Player.Listener playerListener = (Player.Listener) listener;
        controller.getClass();
        // Runs after a round of listener events with the flags raised in that round, so each
        // listener gets one combined onEvents call; the controller target is only null-checked.
        playerListener.onEvents(new Player.Events(flags));
    }

    @Override
	public final Object execute() {
        WorkInitializer initializer = (WorkInitializer) this.target;

        // The active contexts are loaded once, before the loop, so contexts added while scheduling
        // are not picked up.
        Iterator iterator = initializer.store.loadActiveContexts().iterator();

        while (iterator.hasNext()) {
            TransportContext context = (TransportContext) iterator.next();
            // Each context is passed to the scheduler with 1 as the second argument.
            initializer.scheduler.schedule(context, 1);
        }

        // The critical section has no result value, so null is returned.
        return null;
    }

    @Override
	public final void run(SessionBinder binder, int sequence) {
        ((ControllerImpl.Callback) this.target).getClass();

        throw null;
    }
}
