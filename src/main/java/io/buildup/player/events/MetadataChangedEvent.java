package io.buildup.player.events;

/**
 * Now-playing artist and song title read from the stream.
 */
public class MetadataChangedEvent {

    private final String artist;
    private final String songTitle;

    public MetadataChangedEvent(String artist, String songTitle) {
        this.artist = artist;
        this.songTitle = songTitle;
    }

    public String getArtist() {
        return artist;
    }

    public String getSongTitle() {
        return songTitle;
    }
}
