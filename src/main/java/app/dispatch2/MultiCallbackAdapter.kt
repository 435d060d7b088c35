/*
 * Implements many single-method callback interfaces in one class, each reading target as the type
 * its method needs; kind matters only to invoke. onAvailable registers an analytics listener with
 * a measurement connector, then swaps pending breadcrumb handlers and an event logger into a
 * DeferredAnalytics under its lock. then loads two config stores and composes an activation step
 * after both finish. accept applies a connection result to a media controller once, links to the
 * session binder's death, builds the connected token and notifies the owner.
 */
package app.dispatch2

import android.os.Bundle
import android.os.RemoteException
import android.util.Log

import com.google.android.gms.internal.ads.xD

import app.activation.ActivationStep
import app.analytics.AnalyticsListener
import app.analytics.DeferredAnalytics
import app.config.ConfigManager
import app.core.ListenerList
import app.core.Logger
import app.crashevents.TimedEventLogger
import app.futures.PendingResult
import app.inject.ComponentProvider
import app.inject.Deferred
import app.measurement.ListenerHandle
import app.measurement.MeasurementConnector
import app.player.PlayerApi
import app.relay.ConnectorEventLogger
import app.tasks.Promise
import app.tasks.PromiseStep
import app.tasks.Promises

import io.didomi.sdk.functionalinterfaces.DidomiCallable

import java.util.concurrent.TimeUnit

import app.media.CommandButtons
import app.media.ConnectionState
import app.media.ControllerCore
import app.media.ControllerImpl
import app.media.ControllerState
import app.media.PlayerInfo
import app.media.Session
import app.media.SessionHandlers
import app.media.SessionImpl
import app.media.SessionStub
import app.media.SessionToken

// Bundles several small callbacks; [kind] picks the listener event that [invoke] sends.
class MultiCallbackAdapter(
    val target: Any?,
    val kind: Int,
) : ListenerList.Event,
    ControllerCore.Action,
    SessionImpl.ControllerTask,
    SessionStub.ControllerAction,
    SessionHandlers.FutureTask,
    Deferred.Handler,
    PromiseStep,
    DidomiCallable {
    override fun onAvailable(provider: ComponentProvider) {
        val analytics = target as DeferredAnalytics
        Log.isLoggable("FirebaseCrashlytics", 3)
        val connector = provider.get() as MeasurementConnector
        val eventLogger = ConnectorEventLogger(connector)
        val listener = AnalyticsListener()
        // Registration tries "clx" first and falls back to "crash" when no handle comes back; with
        // neither handle, analytics keeps its current source and logger.
        var handle: ListenerHandle? = connector.register("clx", listener)
        if (handle == null) {
            Log.isLoggable("FirebaseCrashlytics", 3)
            handle = connector.register("crash", listener)
        }
        if (handle != null) {
            Log.isLoggable("FirebaseCrashlytics", 3)
            val breadcrumbs = xD()
            val timedLogger = TimedEventLogger(eventLogger, TimeUnit.MILLISECONDS)
            // Locking on analytics matches TaggedDispatcher.register, so no handler can slip in
            // between copying the pending list and replacing the source.
            synchronized(analytics) {
                // Hand the handlers collected so far to the real breadcrumb source.
                for (pending in analytics.pendingHandlers) {
                    breadcrumbs.f(pending)
                }
                // The listener and analytics end up sharing the same breadcrumb and event
                // receivers.
                listener.breadcrumbReceiver = breadcrumbs
                listener.eventReceiver = timedLogger
                analytics.breadcrumbSource = breadcrumbs
                analytics.eventLogger = timedLogger
            }
        }
    }

    /**
     * Stops the player of the session that owns the target stub.
     */
    override fun handle(controller: Session.ClientInfo) {
        (target as SessionStub).sessionImpl.player.stop()
    }

    /**
     * Runs target as a no-argument function and discards its result.
     */
    override fun call() {
        (target as Function0<*>).invoke()
    }

    override fun execute(
        callback: Session.ClientCallback,
        sequence: Int,
    ) {
    }

    override fun then(result: Any?): Promise {
        val config = target as ConfigManager
        val primary = config.primaryStore.load()
        val secondary = config.secondaryStore.load()
        val combined = Promises.whenAll(primary, secondary)
        // The activation step runs on the config executor only after both loads finish, and it is
        // given the two original promises as well as config.
        return combined.thenCompose(config.executor, ActivationStep(config, primary, secondary))
    }

    override fun start(
        sessionImpl: SessionImpl,
        controller: Session.ClientInfo?,
        sequence: Int,
    ): PendingResult {
        // Marks the controller active and returns an already-successful result immediately.
        sessionImpl.markActive(controller)
        return Session.Results.success()
    }

    override fun accept(controller: ControllerImpl) {
        val state = target as ConnectionState
        // A non-null session means a connection result was already applied, so a second result
        // releases the controller instead of overwriting its state.
        if (controller.session != null) {
            Logger.logWarning(
                "MCImplBase",
                "Cannot be notified about the connection result many times. Probably a bug or malicious app.",
            )
            controller.owner().release()
        } else {
            controller.session = state.sessionBinder
            controller.sessionCommands = state.sessionCommands
            controller.sessionPlayerCommands = state.sessionPlayerCommands
            controller.controllerPlayerCommands = state.controllerPlayerCommands
            // Available commands are what both the session and the controller allow; custom
            // buttons are then filtered against the session commands and that intersection.
            val commands = ControllerImpl.intersect(controller.sessionPlayerCommands, controller.controllerPlayerCommands)
            controller.availableCommands = commands
            controller.buttons = CommandButtons.filter(state.buttons, controller.sessionCommands, commands)
            controller.sessionExtras = state.sessionExtras
            try {
                // If linking fails, for example because the binder's process is already dead, the
                // controller is released and onAccepted is skipped; the fields set above stay
                // assigned.
                state.sessionBinder.asBinder().linkToDeath(controller.deathRecipient, 0)
            } catch (e: RemoteException) {
                controller.owner().release()
                return
            }
            val token = controller.token
            val uid = token.impl.uid()
            val packageName = token.impl.packageName()
            val sessionBinder = state.sessionBinder
            val tokenExtras: Bundle? = state.tokenExtras
            val libraryVersion = state.libraryVersion
            val interfaceVersion = state.interfaceVersion
            // The token combines the requesting token's uid and package name with the versions,
            // binder and extras that the session reported.
            controller.connectedToken =
                SessionToken(uid, libraryVersion, interfaceVersion, packageName, sessionBinder, tokenExtras)
            // onAccepted runs only after all connection state, including connectedToken, is in
            // place.
            controller.owner().onAccepted()
        }
    }

    override fun invoke(
        listener: Any?,
    ) {
        // Kind 0 reads a PlayerEngine, kind 1 reads a PlayerInfo, and any other value reads a
        // ControllerState.Entry; each one sends a different listener callback.
        when (kind) {
            0 -> {
                val engine = target as PlayerEngine
                (listener as PlayerApi.Listener).onMediaInfoChanged(engine.mediaInfo)
            }
            1 -> {
                val playerInfo = target as PlayerInfo
                (listener as PlayerApi.Listener).onExtraInfoChanged(playerInfo.extraInfo)
            }
            else -> {
                val entry = target as ControllerState.Entry
                (listener as PlayerApi.Listener).onDeviceInfoChanged(entry.info.deviceInfo)
            }
        }
    }
}
