/*
 * Extends the OkHttp data source to read ICY stream metadata. Its constructor asks the server for
 * interleaved metadata. open checks the response's icy-metaint interval and, when it is a positive
 * integer, wraps the byte stream in an IcyInputStream that reports metadata to playerCallback.
 * playerCallback turns "StreamTitle" values into artist and song for the listener set through
 * setListener.
 */
package io.buildup.player.streamingplayer.exo;

import android.media.AudioTrack;
import android.util.Log;

import com.google.android.exoplayer.upstream.DataSpec;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.android.exoplayer.util.Predicate;

import io.buildup.player.streamingplayer.PlayerEventListener;

import okhttp3.OkHttpClient;

/**
 * IcyDataSource extends from OkHTTP object which provides the source of the media
 */
public class IcyDataSource extends OkHttpDataSource {

    private static String TAG = "IcyDataSource";
    public static final String ARTIST_SEPARATOR = " - ";

    /**
     * Of these callbacks only playerMetadata acts, and only it uses artistTitle to skip repeated
     * titles.
     */
    PlayerCallback playerCallback = new PlayerCallback() {

        private String artistTitle;

        @Override
        public void playerStarted() {
            Log.i(TAG, "playerStarted");
        }

        @Override
        public void playerPCMFeedBuffer(boolean playing, int bufSizeMs, int bufCapacityMs) {
            Log.i(TAG, "playerPCMFeedBuffer");
        }

        @Override
        public void playerStopped(int perf) {
            Log.i(TAG, "playerStopped");
        }

        @Override
        public void playerException(Throwable t) {
            Log.i(TAG, "playerException");
        }

        @Override
        public void playerMetadata(String key, String value) {
            Log.i(TAG, "playerMetadata KEY ==> " + key + " : VALUE ==> " + value);
            // Acts only on a new StreamTitle containing " - "; a repeat of the last title, a title
            // without the separator, or another key beginning with "Stream" does nothing.
            if ("StreamTitle".equals(key) && value.contains(ARTIST_SEPARATOR) && !value.equals(artistTitle)) {
                this.artistTitle = value;
                // The limit of -1 keeps every part, e.g. "A - B - C" splits into A, B and C, so
                // the song is reported as "B" alone.
                String[] artistAndSong = value.split(ARTIST_SEPARATOR, -1);
                eventListener.onMetadataChanged(artistAndSong[0], artistAndSong[1]);
            } else if (!key.startsWith("Stream")) {
                // Keys not starting with "Stream" clear the displayed artist and song.
                eventListener.onMetadataChanged("", "");
            }
        }

        @Override
        public void playerAudioTrackCreated(AudioTrack aTrack) {
            Log.i(TAG, "playerMetadata");
        }
    };

    public IcyDataSource(OkHttpClient client, String userAgent, Predicate<String> predicate) {
        super(client, userAgent, predicate);
        // Asks an ICY server to interleave metadata blocks into the audio stream.
        this.setRequestProperty("Icy-Metadata", "1");
    }

    public void setListener(PlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        // The length from the superclass is returned unchanged; any wrapping replaces only the
        // stream that reads use.
        long original = super.open(dataSpec);
        String icyInfo = null;
        if (response != null && response.headers() != null && response.header("icy-metaint") != null) {
            icyInfo = response.header("icy-metaint");
        }
        if (icyInfo != null) {
            int icyMetaData = -1;
            try {
                icyMetaData = Integer.parseInt(icyInfo);
            } catch (Exception e) {
                Log.e(TAG, "The icy-metaint '" + icyInfo + "' cannot be parsed: '" + e);
            }

            // An unparsable value stays -1, so that case and an interval of 0 both leave the
            // stream unwrapped.
            if (icyMetaData > 0) {
                Log.i(TAG, "The dynamic metainfo is sent every " + icyMetaData + " bytes");
                responseByteStream = new IcyInputStream(response.body().byteStream(),
                        icyMetaData, playerCallback, null);
            }
        } else {
            Log.i(TAG, "This stream does not provide dynamic metainfo");
        }
        return original;
    }
}
