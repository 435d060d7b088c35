/*
 * Packs one of several deferred actions into a Runnable, where kind picks the action and first and
 * second carry its two operands, cast to whatever that action needs. The actions register a media
 * controller callback for a session token, queue a command on a session stub, supply a deferred
 * provider, complete a task with a Firebase messaging result, or deliver a signal. Any other kind
 * runs a static call on the two operands.
 */
package app.media;

import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import ads.async.DeferredProvider;
import io.didomi.sdk.a8_2;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunner(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // kind selects which deferred action runs on first and second.
        switch (kind) {
            case 0:
                {
                    // Build a compat controller for the token and register the callback on it.
                    CompatControllerLink session = (CompatControllerLink) first;
                    MediaSessionCompat.Token token = (MediaSessionCompat.Token) second;
                    MediaControllerCompat controllerCompat = new MediaControllerCompat(session.context, token);
                    session.controllerCompat = controllerCompat;
                    MediaControllerCompat.Callback callback = session.callback;
                    Handler handler = session.host.handler;
                    Object handlerRef = handler;
                    // A null callback is rejected, but only after the new controller has already
                    // been stored on the link.
                    if (callback == null) {
                        throw new IllegalArgumentException("callback must not be null");
                    }
                    // Registration continues only when add on b returns true; otherwise nothing
                    // further happens.
                    if (controllerCompat.b.add(callback)) {
                        // With no host handler, a new Handler is created, which binds to the
                        // calling thread's Looper.
                        if (handlerRef == null) {
                            handler = new Handler();
                            handlerRef = handler;
                        }
                        callback.setHandler(handler);
                        MediaControllerCompat.MediaControllerImplApi21 impl = controllerCompat.a;
                        impl.a.registerCallback(callback.a, handler);
                        handlerRef = impl.b;
                        // Locking on impl.b makes the check of e and the updates to d, c and the
                        // callback one atomic step.
                        synchronized (handlerRef) {
                            if (impl.e.a() != null) {
                                MediaControllerCompat.MediaControllerImplApi21.ExtraCallback stub = new MediaControllerCompat.MediaControllerImplApi21.ExtraCallback(callback);
                                impl.d.put(callback, stub);
                                callback.c = stub;
                                try {
                                    impl.e.a().t0(stub);
                                    callback.m(13, null, null);
                                } catch (RemoteException exception) {
                                    Log.e("MediaControllerCompat", "Dead object in registerCallback.", exception);
                                }
                            } else {
                                callback.c = null;
                                impl.c.add(callback);
                            }
                        }
                    }
                    return;
                }
            case 1:
                {
                    StubHolder stubHolder = (StubHolder) first;
                    SessionCore.ControllerInfo result = (SessionCore.ControllerInfo) second;
                    SessionStub service = stubHolder.stub;
                    // getClass() only dereferences service, so a null stub fails with
                    // NullPointerException before anything is queued.
                    service.getClass();
                    service.queueCommand(result, Integer.MIN_VALUE, 1, SessionStub.wrapTask(new commands.CommandTask(2)));
                    return;
                }
            case 2:
                {
                    DeferredProvider holder = (DeferredProvider) first;
                    inject.Provider value = (inject.Provider) second;
                    // A delegate other than EMPTY means a provider was already supplied, so a
                    // second call throws.
                    if (holder.delegate != DeferredProvider.EMPTY) {
                        throw new IllegalStateException("provide() can be called only once.");
                    }
                    inject.Deferred.DeferredHandler pending;
                    // The pending handler is taken and cleared and the delegate set under the
                    // holder's lock; the handler is then called outside the lock.
                    synchronized (holder) {
                        pending = holder.pendingHandler;
                        holder.pendingHandler = null;
                        holder.delegate = value;
                    }
                    pending.handle(value);
                    return;
                }
            case 3:
                {
                    FirebaseMessaging messaging = (FirebaseMessaging) first;
                    tasks.CompletionSource task = (tasks.CompletionSource) second;
                    com.google.firebase.messaging.a_2 registry = FirebaseMessaging.m;
                    messaging.getClass();
                    try {
                        task.setResult(messaging.a());
                    } catch (Exception exception) {
                        task.setException(exception);
                    }
                    return;
                }
            case 4:
                ((signals.SignalReceiver) first).receive((signals.Signal) second);
                return;
            default:
                // Every kind other than 0 through 4 lands here.
                a8_2.c((io.didomi.sdk.k1_2) first, (a8_2) second);
                return;
        }
    }
}
