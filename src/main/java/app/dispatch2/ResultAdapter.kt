/*
 * Implements several callback interfaces in one class, casting target per method. It handles
 * player-listener events for event sets and status info, resuming a session's player, sending a
 * controller stub to a remote session, and a success callback that branches on kind.
 */
package app.dispatch2

import android.os.RemoteException

import com.google.firebase.messaging.FirebaseMessaging

import app.core.ListenerList
import app.messaging.TopicSync
import app.player.EventFlags
import app.player.PlayerApi
import app.player.StatusInfo
import app.tasks.SuccessListener

import app.media.ControllerImpl
import app.media.RemoteSession
import app.media.Session
import app.media.SessionImpl
import app.media.SessionStub

class ResultAdapter(
    val target: Any?,
    val kind: Int,
) : ListenerList.FinishEvent,
    ListenerList.Event,
    ControllerImpl.RemoteTask,
    SessionImpl.ControllerTask,
    SessionStub.ControllerAction,
    SuccessListener {
    /**
     * The finished flags are wrapped in a new EventSet before notifying; target is only
     * type-checked.
     */
    override fun onFinished(listener: Any?, flags: EventFlags?) {
        target as PlayerWrapper
        (listener as PlayerApi.Listener).onEventSet(PlayerApi.EventSet(flags))
    }

    override fun handle(controller: Session.ClientInfo) {
        (target as SessionStub).sessionImpl.player.resume()
    }

    override fun execute(callback: Session.ClientCallback, sequence: Int) {
    }

    @Throws(RemoteException::class)
    override fun perform(session: RemoteSession, sequence: Int) {
        // A RemoteException from send propagates to the caller.
        session.send((target as ControllerImpl).stub, sequence)
    }

    override fun invoke(
        listener: Any?,
    ) {
        val statusInfo = target as StatusInfo?
        (listener as PlayerApi.Listener).onStatusInfoChanged(statusInfo)
    }

    override fun onSuccess(
        result: Any?,
    ) {
        // Kind 6 may schedule a topic sync; every other kind passes the result to target as a
        // one-argument function.
        when (kind) {
            6 -> {
                val messaging = target as FirebaseMessaging
                val topicSync = result as TopicSync?
                if (messaging.f.b() && topicSync!!.store.nextTask() != null) {
                    // syncing is read under the topicSync lock; a zero-delay sync is scheduled
                    // only when none is running.
                    val syncing = synchronized(topicSync) {
                        topicSync.syncing
                    }
                    if (!syncing) {
                        topicSync.scheduleSync(0L)
                    }
                }
            }
            else -> {
                (target as Function1<Any?, *>).invoke(result)
            }
        }
    }
}
