/*
 * Turns player activity into analytics events and writes player errors to the log under the
 * PlayerLog tag. A play request first starts or stops the shared playback timer, then logs either
 * a streaming event (title and streaming title) or an on-demand audio event (numeric id, title,
 * site link and media URI). Completion, extended-view, autoplay, share and download calls are
 * passed on to the events object, some after a flag picks between two of its event methods. Errors
 * are sorted by code into category sets, and each is logged with a message for its code.
 */
package app.analytics

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import app.model.ids.MediaIds
import util.isStreaming
import util.streamingTitle
import player.ErrorCodes
import timber.log.Timber
import playback.PlaybackTimer
import tracking.DefaultPlaybackTimer

/**
 * Reports player events to the analytics events and logs player errors.
 */
class PlayerEventReporter(
    events: AnalyticsTracker,
    playbackTracker: DefaultPlaybackTimer
) : PlayerEventSink {

    /**
     * The tracker and timer passed in are kept as PlaybackEvents and PlaybackTimer, so only those
     * interfaces' calls are used here.
     */
    private val events: PlaybackEvents = events
    private val playbackTracker: PlaybackTimer = playbackTracker

    /**
     * Base put in front of a non-blank ContentUrl extra to build the audio's link; a ContentUrl of
     * "a/b" gives this base followed by "/a/b".
     */
    private val siteUrl = "https://www.station.example"

    override fun logSleep() = events.logSleep()
    override fun logBackClick() = events.logBackClick()
    override fun logBroadcasting() = events.logBroadcasting()
    override fun logNotificationClicked(title: String, body: String, notificationUrl: String) =
        events.logNotificationClicked(title, body, notificationUrl)

    /**
     * The playback timer starts or stops before the event is logged. Streaming audio logs its title
     * and streaming title, and other audio logs the parsed media id and its links.
     */
    override fun onPlayRequest(audio: MediaItem, playing: Boolean) {
        // The timer changes state before the event is sent, on both the play and stop paths.
        if (playing) {
            playbackTracker.start()
            val event = events
            if (audio.isStreaming) {
                event.logStreamingPlay(audio.mediaMetadata.title.toString(), audio.streamingTitle)
            } else {
                // If parseId returns null, the id is null. A missing local configuration reaches
                // the tracker as the text "null", because Kotlin's toString on a null value
                // returns that string.
                event.logAudioPlay(
                    MediaIds.parseId(audio.mediaId)?.toInt(),
                    audio.mediaMetadata.title.toString(),
                    audio.mediaMetadata.extras?.getString("ContentUrl")?.takeIf { it.isNotBlank() }
                        ?.let { "$siteUrl/$it" },
                    audio.localConfiguration?.uri.toString()
                )
            }
        } else {
            playbackTracker.stop()
            val event = events
            if (audio.isStreaming) {
                event.logStopStreaming(audio.mediaMetadata.title.toString(), audio.streamingTitle)
            } else {
                event.logAudioStop(
                    MediaIds.parseId(audio.mediaId)?.toInt(),
                    audio.mediaMetadata.title.toString(),
                    audio.mediaMetadata.extras?.getString("ContentUrl")?.takeIf { it.isNotBlank() }
                        ?.let { "$siteUrl/$it" },
                    audio.localConfiguration?.uri.toString()
                )
            }
        }
    }

    /**
     * Builds the same four values as the on-demand play and stop events but leaves the playback
     * timer alone.
     */
    override fun logAudioCompleted(audio: MediaItem) {
        events.logAudioCompleted(
            MediaIds.parseId(audio.mediaId)?.toInt(),
            audio.mediaMetadata.title.toString(),
            audio.mediaMetadata.extras?.getString("ContentUrl")?.takeIf { it.isNotBlank() }
                ?.let { "$siteUrl/$it" },
            audio.localConfiguration?.uri.toString()
        )
    }

    /** The end of an audio, logged as its completion (as logAudioCompleted logs it). */
    override fun onPlaybackCompleted(audio: MediaItem) = logAudioCompleted(audio)

    /**
     * The flag is inverted: track(true) calls logOpenExtended(false), which logs the
     * extended-audio event, and track(false) logs the extended-streaming event.
     */
    override fun track(onDemand: Boolean) = logOpenExtended(!onDemand)

    override fun logAudioDownload(contentUrl: String) = events.logAudioDownload(contentUrl)
    /**
     * Picks one of two separate tracker events instead of passing the flag on.
     */
    override fun logAutoplay(enabled: Boolean) {
        if (enabled) events.logAutoplayOn() else events.logAutoplayOff()
    }

    override fun logOpenExtended(streaming: Boolean) {
        if (streaming) events.logOpenExtendedStreaming() else events.logOpenExtendedAudio()
    }

    override fun logCloseExtended(streaming: Boolean) {
        if (streaming) events.logCloseExtendedStreaming() else events.logCloseExtendedAudio()
    }

    override fun logTimeDelay() = events.logTimeDelay()
    override fun logShareClick(contentShare: String) = events.logShareClick(contentShare)
    /**
     * The category sets are checked in order (IO, parsing, decoder, audio track, DRM). The first
     * set that holds the code logs a message and returns, so a code found in two sets is logged
     * only by the earlier one.
     */
    override fun logPlayerError(error: PlaybackException) {
        val code = error.errorCode
        // The IO and DRM groups have a fallback message for codes in their set that the when does
        // not list; the other groups do not.
        if (code in ErrorCodes.ioErrors) {
            when (code) {
                2001 -> Timber.tag("PlayerLog")
                    .d(error, "IO NETWORK CONNECTION FAILED")
                2002 -> Timber.tag("PlayerLog")
                    .d(error, "IO NETWORK CONNECTION TIMEOUT")
                2003 -> Timber.tag("PlayerLog")
                    .d(error, "IO INVALID HTTP CONTENT TYPE")
                2004 -> Timber.tag("PlayerLog").d(error, "IO BAD HTTP STATUS")
                2005 -> Timber.tag("PlayerLog").d(error, "IO FILE NOT FOUND")
                2006 -> Timber.tag("PlayerLog").d(error, "IO NO PERMISSION")
                2007 -> Timber.tag("PlayerLog")
                    .d(error, "IO CLEARTEXT NOT PERMITTED")
                2008 -> Timber.tag("PlayerLog")
                    .d(error, "IO READ POSITION OUT OF RANGE")
                else -> Timber.tag("PlayerLog").d(error, "IO UNSPECIFIED")
            }
            return
        }

        if (code in ErrorCodes.parsingErrors) {
            when (code) {
                3001 -> Timber.tag("PlayerLog")
                    .d(error, "PARSING CONTAINER MALFORMED")
                3002 -> Timber.tag("PlayerLog")
                    .d(error, "PARSING MANIFEST MALFORMED")
                3003 -> Timber.tag("PlayerLog")
                    .d(error, "PARSING CONTAINER UNSUPPORTED")
                3004 -> Timber.tag("PlayerLog")
                    .d(error, "PARSING MANIFEST UNSUPPORTED")
                else -> {
                }
            }
            return
        }

        if (code in ErrorCodes.decoderErrors) {
            when (code) {
                4001 -> Timber.tag("PlayerLog").d(error, "DECODER INIT FAILED")
                4002 -> Timber.tag("PlayerLog").d(error, "DECODER QUERY FAILED")
                4003 -> Timber.tag("PlayerLog").d(error, "DECODING FAILED")
                4004 -> Timber.tag("PlayerLog")
                    .d(error, "DECODING FORMAT EXCEEDS CAPABILITIES")
                4005 -> Timber.tag("PlayerLog")
                    .d(error, "DECODING FORMAT UNSUPPORTED")
                else -> {
                }
            }
            return
        }

        if (code in ErrorCodes.audioTrackErrors) {
            when (code) {
                5001 -> Timber.tag("PlayerLog")
                    .d(error, "AUDIO TRACK INIT FAILED")
                5002 -> Timber.tag("PlayerLog")
                    .d(error, "AUDIO TRAC WRITE FAILED")
                else -> {
                }
            }
            return
        }

        if (code in ErrorCodes.drmErrors) {
            when (code) {
                6001 -> Timber.tag("PlayerLog")
                    .d(error, "DRM SCHEME UNSUPPORTED")
                6002 -> Timber.tag("PlayerLog")
                    .d(error, "DRM PROVISIONING FAILED")
                6003 -> Timber.tag("PlayerLog").d(error, "DRM CONTENT ERROR")
                6004 -> Timber.tag("PlayerLog")
                    .d(error, "DRM LICENSE ACQUISITION FAILED")
                6005 -> Timber.tag("PlayerLog")
                    .d(error, "DRM DISALLOWED OPERATION")
                6006 -> Timber.tag("PlayerLog").d(error, "DRM SYSTEM ERROR")
                6007 -> Timber.tag("PlayerLog").d(error, "DRM DEVICE REVOKED")
                6008 -> Timber.tag("PlayerLog").d(error, "DRM LICENSE EXPIRED")
                else -> Timber.tag("PlayerLog").d(error, "DRM UNSPECIFIED ERROR")
            }
            return
        }
        // Reached only when the code is in none of the five sets. For example, a code of 7000 that
        // no set contains is logged here as UNSPECIFIED ERROR.
        Timber.tag("PlayerLog").d(error, "UNSPECIFIED ERROR")
    }
}
