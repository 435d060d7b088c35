/*
 * Media clock that extrapolates the playback position from a stored base position and the
 * wall-clock time elapsed since that base was set, scaled by the playback speed. While not running
 * it reports the base unchanged. While running, changing parameters first folds the elapsed time
 * into the base, so the old speed applies up to that moment.
 */
package app.dispatch2;

import media.PlaybackParameters;
import mediautil.Clock;
import mediautil.DefaultClock;
import mediautil.Util;

public final class PlaybackPositionTracker implements MediaClock {

    public final Clock clock;

    public PlaybackParameters playbackParameters;

    public long positionUs;

    public boolean running;

    public long referenceTimeMs;

    public PlaybackPositionTracker(DefaultClock clock) {
        super();
        this.clock = clock;
        this.playbackParameters = PlaybackParameters.DEFAULT;
    }

    public final void resetPosition(long positionUs) {
        this.positionUs = positionUs;
        boolean isRunning = this.running;
        if (!isRunning) {
            return;
        }
        // The reference time is refreshed only while running; when stopped, the base alone is the
        // position.
        this.referenceTimeMs = this.clock.elapsedRealtime();
    }

    @Override
	public final long getPositionUs() {
        long positionUs = this.positionUs;

        boolean isRunning = this.running;
        if (!isRunning) {
            return positionUs;
        }
        long elapsed = this.clock.elapsedRealtime() - this.referenceTimeMs;
        PlaybackParameters parameters = this.playbackParameters;
        // At speed 1.0, milliseconds convert straight to microseconds; otherwise the parameters'
        // scaledUsPerMs applies, so 500 ms elapsed with a scaledUsPerMs of 2000 adds 1_000_000 µs.
        positionUs += parameters.speed == 1.0F ? Util.msToUs(elapsed) : elapsed * parameters.scaledUsPerMs;
        return positionUs;
    }

    @Override
	public final void setPlaybackParameters(PlaybackParameters playbackParameters) {
        boolean isRunning = this.running;
        if (isRunning) {
            // Rebasing before the swap keeps time already elapsed at the old speed from being
            // rescaled by the new one.
            long position = this.getPositionUs();
            this.resetPosition(position);
        }
        this.playbackParameters = playbackParameters;
    }

    @Override
	public final PlaybackParameters getPlaybackParameters() {
        return this.playbackParameters;
    }
}
