/*
 * Packs several deferred actions into one Runnable. In run, kind picks a branch, which casts first
 * and second to that branch's types. Depending on the branch, it forwards an event to a listener,
 * releases a media controller, or runs a task and reports the outcome to a completer. Each kind
 * must be built with the matching argument types, or run fails with a ClassCastException.
 */
package app.dispatch2

import android.util.Pair

import app.core.Logger
import app.drm.DrmListener
import app.futures.BaseFuture
import app.futures.FutureUtils
import app.futures.PendingResult
import app.loading.ChunkLoader
import app.query.QueryRunner
import app.render.VideoEvents
import app.source.SourceApi
import app.work.CompletableTask

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

import app.media.ControllerFuture
import app.media.ControllerHandle
import app.media.Session
import app.media.SessionRegistry

// [kind] picks which deferred action runs with [first] and [second].
class DeferredTask(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val forwarder = first as SourceList.Forwarder
                val pair = second as Pair<*, *>
                // The pair holds the period index and an optional period key, unpacked here before
                // forwarding.
                forwarder.sourceList.listener.onPeriodEvent(pair.first as Int, pair.second as SourceApi.PeriodKey?)
            }
            1 -> {
                // Both the previous and current state are passed, so the listener sees the
                // transition.
                val dispatcher = first as DrmListener.Dispatcher
                (second as DrmListener).onDrmEvent(dispatcher.oldState, dispatcher.state)
            }
            2 -> {
                val loader = first as ChunkLoader
                val result = second as ChunkLoader.Result?
                loader.callback.onResult(loader, result)
            }
            3 -> {
                val dispatcher = first as VideoEvents.Dispatcher
                val stats = second as RenderStats?
                dispatcher.listener.onStatsReported(stats)
            }
            4 -> {
                val future: BaseFuture = first as ControllerFuture
                // The controller may be null; it is dereferenced only for a cancelled future,
                // where it must be present or !! throws.
                val controller = second as ControllerHandle?
                // A cancelled future never hands out its controller, so release it here.
                if (future.state is BaseFuture.Cancelled) {
                    controller!!.release()
                }
            }
            5 -> {
                val registry = first as SessionRegistry
                val session = second as Session
                // Removing the entry first means each session's pending controller future is
                // handled by this path at most once.
                val future: Future<*>? = registry.controllerFutures.remove(session) as PendingResult?
                if (future != null && !future.cancel(false)) {
                    val controller: ControllerHandle
                    try {
                        // The future is already done here, so this does not wait; its failure
                        // arrives as one of the two exceptions below.
                        controller = FutureUtils.awaitDone(future) as ControllerHandle
                    } catch (e: CancellationException) {
                        // With no controller to release, the connection is still cleared before
                        // returning early.
                        Logger.logFailure("MediaController future failed (so we couldn't release it)", e)
                        session.impl.connection = null
                        return
                    } catch (e: ExecutionException) {
                        Logger.logFailure("MediaController future failed (so we couldn't release it)", e)
                        session.impl.connection = null
                        return
                    }
                    controller.release()
                }
                session.impl.connection = null
            }
            6 -> {
                first as QueryRunner
                second as String
                throw NullPointerException()
            }
            else -> {
                val task = first as Runnable?
                val completer = second as CompletableTask.Completer?
                try {
                    // If the task throws, complete is skipped and the exception goes to fail
                    // instead.
                    task!!.run()
                    (completer as CompletableTask.CompleterImpl).owner.complete(null)
                } catch (e: Exception) {
                    (completer as CompletableTask.CompleterImpl).owner.fail(e)
                }
            }
        }
    }
}
