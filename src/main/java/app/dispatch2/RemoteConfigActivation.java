/*
 * Object-and-kind holder that acts as a listener event, a controller callback task, a
 * controller-info task and a task continuation. As a listener event it reports a player error,
 * audio attributes or a shuffle flag, chosen by kind and read from a target of a different type
 * for each. The controller-info task toggles playback on the legacy stub's session player, and the
 * callback task forwards audio attributes. The continuation completes a remote config activation:
 * on success it clears the fetched cache and its stored file, passes the activated experiments to
 * the A/B client and the rollouts state to each subscriber, and returns whether the task
 * succeeded.
 */
package app.dispatch2;

import android.util.Log;

import java.util.List;

import abt.AbtException;
import abt.AbtIntegration;
import configcache.ConfigCache;
import configcache.ConfigStorage;
import media.AudioAttributes;
import media.Player;
import mediautil.ListenerSet;
import mediautil.Util;
import remoteconfig.RemoteConfig;
import remoteconfig.RemoteConfigException;
import rollouts.RolloutsHandler;
import rolloutsinterop.RolloutsState;
import rolloutsinterop.RolloutsSubscriber;
import session.IndexedRunnable;
import session.LegacyStub;
import session.MediaSession;
import session.PlayerInfo;
import session.PlayerWrapper;
import session.SessionImpl;
import session.StateTracker;
import tasks.Continuation;
import tasks.Single;
import tasks.Singles;

import org.json.JSONArray;
import org.json.JSONException;

public final class RemoteConfigActivation implements ListenerSet.Event, SessionImpl.ControllerCbTask, LegacyStub.ControllerInfoTask, Continuation {

    public final int kind;

    public final Object target;

    public RemoteConfigActivation(Object target, int kind) {
        super();
        this.target = target;
        this.kind = kind;
    }

    @Override
	public final void invoke(Object listener) {
        Player.Listener playerListener = (Player.Listener) listener;

        switch (this.kind) {
            case 0:
                playerListener.onPlayerErrorChanged(((PlaybackInfo) this.target).playbackError);
            return;
            case 1:
                playerListener.onAudioAttributesChanged(((PlayerInfo) this.target).audioAttributes);
            return;
            // Kind 2 and every kind besides 0 and 1 need a StateTracker.State, whose PlayerInfo
            // supplies the flag.
            default:
                playerListener.onShuffleModeEnabledChanged(((StateTracker.State) this.target).playerInfo.shuffleModeEnabled);
            return;
        }
    }

    @Override
	public final void runForController(MediaSession.ControllerInfo controller) {
        SessionImpl session = ((LegacyStub) this.target).sessionImpl;
        PlayerWrapper player = session.playerWrapper;
        // When the session says a play button should show, the play-button action runs; otherwise
        // playback is paused, but only if a player exists and reports command 1 as available.
        boolean showPlayButton = Util.shouldShowPlayButton(player, session.playIfSuppressed);
        if (!showPlayButton) {
            if (player == null) {
                return;
            }
            boolean canPause = player.isCommandAvailable(1);
            if (!canPause) {
                return;
            }
            player.pause();
        } else {
            Util.handlePlayButtonAction(player);
        }
    }

    @Override
	public final void runOnController(MediaSession.ControllerCb callback, int sequence) {
        AudioAttributes attributes = (AudioAttributes) this.target;
        callback.onAudioAttributesChanged(attributes);
    }

    @Override
	public final Object then(Single task) {
        RemoteConfig config = (RemoteConfig) this.target;
        config.getClass();

        boolean activated;
        // A failed activation task returns false and leaves the cache, the file and all listeners
        // untouched.
        boolean successful = task.isSuccessful();

        if (successful) {
            ConfigCache cache = config.fetchedCache;
            synchronized(cache) {
                // The fetched configs are now active: the in-memory fetched cache is replaced with a
                // finished null result before its stored file is deleted.
                cache.cachedTask = Singles.forResult(null);
            }

            // The on-disk copy is deleted under the storage's own lock, after the in-memory cache
            // has been reset under the cache's lock.
            ConfigStorage storage = cache.storage;
            synchronized(storage) {
                storage.context.deleteFile(storage.fileName);
            }

            // A null result still counts as activated: an error is logged and true is returned,
            // but experiments and rollouts are left as they were.
            com.google.firebase.remoteconfig.internal.b_2 container = (com.google.firebase.remoteconfig.internal.b_2) task.getResult();
            if (container != null) {
                JSONArray experiments = container.d;
                AbtIntegration abtClient = config.abtClient;
                // Experiments are replaced only when an A/B client is present; a parse or update
                // failure is logged and stops neither the rollouts step nor the true result.
                if (abtClient != null) {
                    try {
                        List parseActivationMap = RemoteConfig.toExperimentList(experiments);
                        abtClient.replaceExperiments(parseActivationMap);
                    } catch (JSONException e) {
                        Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                    } catch (AbtException e) {
                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", e);
                    }
                }

                RolloutsHandler rolloutsHandler = config.rolloutsHandler;
                rolloutsHandler.getClass();

                try {
                    // A RemoteConfigException while building the state is swallowed, so no
                    // subscriber is notified in that case, and the method still returns true.
                    RolloutsState rolloutsState = rolloutsHandler.stateFactory.create(container);
                    for (RolloutsSubscriber subscriber : rolloutsHandler.subscribers) {
                        // Each subscriber is notified by a separate task on the handler's
                        // executor, and all of them share the same rollouts state.
                        rolloutsHandler.executor.execute(new IndexedRunnable(4, subscriber, rolloutsState));
                    }
                } catch (RemoteConfigException e) {
                }
            } else {
                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.");
            }
            activated = true;
        } else {
            activated = false;
        }
        // Returned boxed as a Boolean, the continuation's result.
        return activated;
    }
}
