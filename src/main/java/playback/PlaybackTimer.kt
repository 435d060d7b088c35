package playback

/** Measures how long audio plays: started when playback starts, stopped when it stops. */
interface PlaybackTimer {
    fun start()
    fun stop()
}
