package tracking

import android.os.SystemClock
import playback.PlaybackTimer

/** Adds up the time between each start and the stop after it; a second start while running is ignored. */
class DefaultPlaybackTimer : PlaybackTimer {
    /** Milliseconds played over every finished start–stop span. */
    var playedMillis = 0L
        private set
    private var startedAt: Long? = null

    override fun start() {
        if (startedAt == null) startedAt = SystemClock.elapsedRealtime()
    }

    override fun stop() {
        startedAt?.let { playedMillis += SystemClock.elapsedRealtime() - it }
        startedAt = null
    }
}
