/*
 * Object-and-kind holder with seven roles. As a listener event it reports isPlaying from a
 * PlaybackInfo for kind 0, or a PlayerInfo's playback state for other kinds. The event-listener
 * role forwards bundles to the bridge's delegate; the controller tasks start playback or forward
 * track selection parameters; the remote-session task sends play. The success continuation queues
 * a topic operation in the subscriber's store, registers a pending source under that operation's
 * key, may schedule a sync, and returns that source's task.
 */
package app.dispatch2;

import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.T1_2;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayDeque;

import connector.EventListener;
import eventbridge.EventBridge;
import media.Player;
import media.TrackSelectionParameters;
import mediautil.ListenerSet;
import session.Connection;
import session.ControllerHolder;
import session.ControllerImpl;
import session.LegacyStub;
import session.MediaSession;
import session.PlayerInfo;
import session.SessionBinder;
import session.SessionImpl;
import tasks.Single;
import tasks.SingleImpl;
import tasks.SingleSource;
import tasks.SuccessContinuation;
import topics.OperationQueue;
import topics.TopicOperation;
import topics.TopicsStore;
import topics.TopicsSubscriber;

public final class TopicSubscriber implements ListenerSet.Event, ControllerImpl.RemoteSessionTask, ControllerHolder.ImplTask, SessionImpl.ControllerCbTask, LegacyStub.ControllerInfoTask, EventListener, SuccessContinuation {

    public final Object target;

    public final int kind;

    public TopicSubscriber(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
	public final void invoke(Object listener) {
        Player.Listener playerListener = (Player.Listener) listener;

        switch (this.kind) {
            case 0:
                // isPlaying is computed from the PlaybackInfo at dispatch time, not stored.
                playerListener.onIsPlayingChanged(((PlaybackInfo) this.target).isPlaying());
            return;
            default:
                int playbackState = ((PlayerInfo) this.target).playbackState;
                playerListener.onPlaybackStateChanged(playbackState);
            return;
        }
    }

    @Override
	public final void onEvent(Bundle bundle) {
        ((EventBridge) this.target).delegate.handle(bundle);
    }

    @Override
	public final void runForController(MediaSession.ControllerInfo controller) {
        ((LegacyStub) this.target).sessionImpl.playerWrapper.play();
    }

    @Override
	public final void runOnController(MediaSession.ControllerCb callback, int sequence) {
        TrackSelectionParameters parameters = (TrackSelectionParameters) this.target;
        callback.onTrackSelectionParametersChanged(parameters);
    }

    @Override
	public final Single onSuccess(Object subscriberObject) {
        String topic = (String) this.target;
        TopicsSubscriber subscriber = (TopicsSubscriber) subscriberObject;
        com.google.firebase.messaging.a_2 sharedInstance = FirebaseMessaging.m;
        subscriber.getClass();

        // The operation's serialized form is both the queue entry and the key for pending sources,
        // so the two refer to the same string.
        TopicOperation operation = new TopicOperation("S", topic);
        TopicsStore store = subscriber.store;
        synchronized (store) {
            OperationQueue queue = store.queue;
            String serialized = operation.serialized;
            queue.getClass();
            // Entries that are empty or contain the queue's separator are neither queued nor
            // persisted, but a pending source is still registered for them below.
            if (!TextUtils.isEmpty(serialized) && !serialized.contains(queue.separator)) {
                synchronized (queue.items) {
                    // A persist task is submitted only when add returns true.
                    if (queue.items.add(serialized)) {
                        androidx.activity.k_2 persistTask = new androidx.activity.k_2(queue, 5);
                        queue.executor.execute(persistTask);
                    }
                }
            }
        }

        SingleSource source = new SingleSource<>();
        synchronized (subscriber.pendingOperations) {
            String key = operation.serialized;
            ArrayDeque deque;
            // Calls for the same operation share one deque in arrival order, each with its own
            // source, so every caller gets a separate task.
            if (subscriber.pendingOperations.containsKey(key)) {
                deque = (ArrayDeque) subscriber.pendingOperations.get(key);
            } else {
                deque = new ArrayDeque<>();
                subscriber.pendingOperations.put(key, deque);
            }
            deque.add(source);
        }
        SingleImpl single = source.single;
        // A sync is requested only when the store has a queued operation and no sync is marked as
        // scheduled; the flag is read under the subscriber's lock, but scheduleSync is called
        // after that lock is released.
        if (subscriber.store.peekOperation() != null) {
            boolean syncScheduled;
            synchronized (subscriber) {
                syncScheduled = subscriber.syncScheduled;
            }
            if (!syncScheduled) {
                subscriber.scheduleSync(0L);
            }
        }
        return single;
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
        // The controller's stub and the caller's sequence number are passed through unchanged.
        binder.play(controller.controllerStub, sequence);
    }
}
