/*
 * Implements several callback interfaces in one class, casting target per method. These cover a
 * factory that builds one track candidate per track in a group, and a transformer that encodes a
 * session event as UTF-8 bytes. They also cover breadcrumb registration through DeferredAnalytics,
 * a task that refreshes a client callback, and listener events chosen by kind.
 */
package app.dispatch2

import app.analytics.DeferredAnalytics
import app.breadcrumbs.BreadcrumbHandler
import app.breadcrumbs.BreadcrumbSource
import app.breadcrumbs.PlaceholderBreadcrumbSource
import app.collect.FrozenList
import app.collect.ReadOnlyList
import app.core.ListenerList
import app.media.PlayerInfo
import app.media.Session
import app.media.SessionImpl
import app.player.MediaInfo
import app.player.PlayerApi
import app.player.TrackGroupInfo
import app.sessions.SessionEvent
import app.sessions.SessionEventEncoding
import app.sessions.SessionSender
import app.tracks.TrackSelector
import app.transport.PayloadTransformer

// Bundles several small callbacks; [kind] picks the listener event that [invoke] sends.
class TaggedDispatcher(
    val target: Any?,
    val kind: Int,
) : ListenerList.Event,
    TrackSelector.CandidateList.Factory,
    SessionImpl.ControllerTask,
    BreadcrumbSource,
    PayloadTransformer {
    override fun create(
        rendererIndex: Int,
        group: TrackGroupInfo,
        supports: IntArray,
    ): ReadOnlyList<*> {
        val settings = target as TrackSelector.Settings?
        val builder = FrozenList.Builder<TrackSelector.GroupCandidate>()
        // Each track index gets one candidate with its own support value, so supports needs at
        // least group.length entries; a 3-track group yields candidates 0 to 2 using supports[0]
        // to supports[2].
        for (index in 0 until group.length) {
            builder.add(TrackSelector.GroupCandidate(rendererIndex, group, index, settings, supports[index]))
        }
        return builder.build()
    }

    override fun apply(input: Any?): ByteArray {
        target as SessionSender
        val event = input as SessionEvent?
        val encoded = SessionEventEncoding.encoder.encode(event)
        // The encoder's string output is converted to UTF-8 bytes for the transport.
        return encoded.toByteArray(Charsets.UTF_8)
    }

    override fun execute(
        callback: Session.ClientCallback,
        sequence: Int,
    ) {
        callback.refresh()
    }

    override fun register(handler: BreadcrumbHandler?) {
        val analytics = target as DeferredAnalytics
        synchronized(analytics) {
            // Handlers that arrive before the real source exists are kept for later.
            if (analytics.breadcrumbSource is PlaceholderBreadcrumbSource) {
                analytics.pendingHandlers.add(handler)
            }
            analytics.breadcrumbSource.register(handler)
        }
    }

    override fun invoke(
        listener: Any?,
    ) {
        // Any kind other than 0 and 2 reads target as a PlayerInfo.
        when (kind) {
            0 -> {
                val engine = target as PlayerEngine
                (listener as PlayerApi.Listener).onDetailsChanged(engine.details)
            }
            2 -> {
                val mediaInfo = target as MediaInfo?
                (listener as PlayerApi.Listener).onMediaInfoChanged(mediaInfo)
            }
            else -> {
                val playerInfo = target as PlayerInfo
                (listener as PlayerApi.Listener).onMediaInfoChanged(playerInfo.mediaInfo)
            }
        }
    }
}
