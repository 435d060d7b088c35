/*
 * Describes one playable item: its stream URL plus display metadata, a cover bitmap, a program id
 * and schedule strings. Instances come from the nested Builder, from the copy constructor, or from
 * a Parcel through CREATOR. writeToParcel and the Parcel constructor must keep the same field
 * order. Only streamUrl and artistImage can change after construction. Identity rests on streamUrl
 * alone, since equals and hashCode ignore every other field.
 */
package io.buildup.player.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PlaylistItem implements Parcelable {
    /**
     * Not final, unlike most fields, and it is the only field that equals and hashCode use.
     */
    private String streamUrl;
    private final String title;
    private final String artist;
    private final String description;
    private final String artUrl;
    private final String ticker;
    /**
     * Written into the parcel, so a large bitmap makes every parceled copy larger.
     */
    private final Bitmap bitmap;
    /**
     * Not final, so setArtistImage can change it after construction.
     */
    private String artistImage;
    private final String presenterImage;
    /**
     * Primitive, so it is 0 when the builder never sets it.
     */
    private final int idProgram;
    private final String initial;
    private final String end;
    private final String complText;
    private final String contentUrl;
    private final String hours;
    private final String date;
    private final String programApiUrl;


    /**
     * Shallow copy: strings and the Bitmap reference are shared with the source, and a null
     * argument throws NullPointerException.
     */
    public PlaylistItem(PlaylistItem playlistItem) {
        super();

        streamUrl = playlistItem.streamUrl;

        title = playlistItem.title;
        artist = playlistItem.artist;
        description = playlistItem.description;
        artUrl = playlistItem.artUrl;
        ticker = playlistItem.ticker;

        bitmap = playlistItem.bitmap;
        artistImage = playlistItem.artistImage;

        presenterImage = playlistItem.presenterImage;

        idProgram = playlistItem.idProgram;
        initial = playlistItem.initial;
        end = playlistItem.end;

        complText = playlistItem.complText;
        contentUrl = playlistItem.contentUrl;

        hours = playlistItem.hours;
        date = playlistItem.date;

        programApiUrl = playlistItem.programApiUrl;
    }

    /**
     * Private, so it is reached only through Builder.build(); fields are copied without checks, so
     * strings that were never set stay null.
     */
    private PlaylistItem(Builder playlistItemBuilder) {
        super();

        streamUrl = playlistItemBuilder.streamUrl;

        title = playlistItemBuilder.title;
        artist = playlistItemBuilder.artist;
        description = playlistItemBuilder.description;
        artUrl = playlistItemBuilder.artUrl;
        ticker = playlistItemBuilder.ticker;

        bitmap = playlistItemBuilder.bitmap;
        artistImage = playlistItemBuilder.artistImage;

        presenterImage = playlistItemBuilder.presenterImage;

        idProgram = playlistItemBuilder.idProgram;
        initial = playlistItemBuilder.initial;
        end = playlistItemBuilder.end;

        complText = playlistItemBuilder.complText;
        contentUrl = playlistItemBuilder.contentUrl;

        hours = playlistItemBuilder.hours;
        date = playlistItemBuilder.date;

        programApiUrl = playlistItemBuilder.programApiUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getDescription() {
        return description;
    }

    public String getArtUrl() {
        return artUrl;
    }

    public String getTicker() {
        return ticker;
    }

    public Bitmap getCoverArt() {
        return bitmap;
    }

    public String getArtistImage() {
        return artistImage;
    }

    public String getPresenterImage() {
        return presenterImage;
    }

    //id program
    public Integer getIdProgram() {
        // Autoboxes the int field, so the result is never null.
        return idProgram;
    }

    public String getInitial() {
        return initial;
    }

    public String getEnd() {
        return end;
    }

    //Set artist image
    public void setArtistImage(String artistImage) {
        this.artistImage = artistImage;
    }

    public void setStreamUrl(String streamUrl) {
        // Changing the URL changes equals and hashCode, so do not change it while the item is a
        // HashMap key or in a HashSet.
        this.streamUrl = streamUrl;
    }

    public String getComplText() {
        return complText;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getHours() {
        return hours;
    }

    public String getDate() {
        return date;
    }

    public String getProgramApiUrl() {
        return programApiUrl;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving one read on either side
     * shifts every later value.
     */
    protected PlaylistItem(Parcel in) {
        streamUrl = in.readString();
        title = in.readString();
        artist = in.readString();
        description = in.readString();
        artUrl = in.readString();
        ticker = in.readString();
        // Uses Bitmap's class loader to rebuild the bitmap written by writeParcelable; a null
        // bitmap comes back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        artistImage = in.readString();
        presenterImage = in.readString();
        idProgram = in.readInt();
        initial = in.readString();
        end = in.readString();
        complText = in.readString();
        contentUrl = in.readString();
        hours = in.readString();
        date = in.readString();
        programApiUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special contents such as file descriptors are declared.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order, field by field.
        dest.writeString(streamUrl);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(description);
        dest.writeString(artUrl);
        dest.writeString(ticker);
        // flags is passed on to the Bitmap's own parceling.
        dest.writeParcelable(bitmap, flags);
        dest.writeString(artistImage);
        dest.writeString(presenterImage);
        dest.writeInt(idProgram);
        dest.writeString(initial);
        dest.writeString(end);
        dest.writeString(complText);
        dest.writeString(contentUrl);
        dest.writeString(hours);
        dest.writeString(date);
        dest.writeString(programApiUrl);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // a plain PlaylistItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PlaylistItem that = (PlaylistItem) o;

        // Only streamUrl is compared, so two items with the same URL but different titles are
        // equal, and two items with null URLs are equal too.
        return streamUrl != null ? streamUrl.equals(that.streamUrl) : that.streamUrl == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same streamUrl gives the same hash, and null gives 0.
        return streamUrl != null ? streamUrl.hashCode() : 0;
    }

    /**
     * Lets Android rebuild single items and arrays of items from a Parcel.
     */
    public static final Creator<PlaylistItem> CREATOR = new Creator<PlaylistItem>() {
        @Override
        public PlaylistItem createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor.
            return new PlaylistItem(in);
        }

        @Override
        public PlaylistItem[] newArray(int size) {
            // Creates the array only; every element starts as null.
            return new PlaylistItem[size];
        }
    };

    /**
     * Mutable builder in which every field starts as null or 0 until it is set by chained with*
     * calls.
     */
    public static class Builder {
        private String streamUrl;
        private String title;
        private String artist;
        private String description;

        private String artUrl;
        private String ticker;
        private Bitmap bitmap;

        private String artistImage;

        private String presenterImage;

        /**
         * Stays 0 unless withIdProgram is called.
         */
        private int idProgram;
        private String initial;
        private String end;

        private String complText;
        private String contentUrl;

        private String hours;
        private String date;

        private String programApiUrl;

        public static Builder playlistItem() {
            return new Builder();
        }

        /**
         * Seeds a new builder with every field of an existing item, so a caller can change a few
         * fields and build a modified copy; a null argument throws NullPointerException.
         */
        public static Builder playlistItem(PlaylistItem playlistItem) {
            Builder playlistItemBuilder = playlistItem();

            playlistItemBuilder.streamUrl = playlistItem.streamUrl;

            playlistItemBuilder.title = playlistItem.title;
            playlistItemBuilder.artist = playlistItem.artist;
            playlistItemBuilder.description = playlistItem.description;
            playlistItemBuilder.artUrl = playlistItem.artUrl;
            playlistItemBuilder.ticker = playlistItem.ticker;

            playlistItemBuilder.bitmap = playlistItem.bitmap;
            playlistItemBuilder.artistImage = playlistItem.artistImage;

            playlistItemBuilder.presenterImage = playlistItem.presenterImage;

            playlistItemBuilder.idProgram = playlistItem.idProgram;
            playlistItemBuilder.initial = playlistItem.initial;
            playlistItemBuilder.end = playlistItem.end;

            playlistItemBuilder.complText = playlistItem.complText;
            playlistItemBuilder.contentUrl = playlistItem.contentUrl;

            playlistItemBuilder.hours = playlistItem.hours;
            playlistItemBuilder.date = playlistItem.date;

            playlistItemBuilder.programApiUrl = playlistItem.programApiUrl;

            return playlistItemBuilder;
        }

        public Builder withStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withArtist(String artist) {
            this.artist = artist;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder withArtUrl(String artUrl) {
            this.artUrl = artUrl;
            return this;
        }


        public Builder withTicker(String ticker) {
            this.ticker = ticker;
            return this;
        }

        public Builder withArtistImage(String artistImage) {
            this.artistImage = artistImage;
            return this;
        }

        public Builder withPresenterImage(String presenterImage) {
            this.presenterImage = presenterImage;
            return this;
        }

        public Builder withIdProgram(int idProgram) {
            this.idProgram = idProgram;
            return this;
        }

        public Builder withInitial(String initial) {
            this.initial = initial;
            return this;
        }

        public Builder withEnd(String end) {
            this.end = end;
            return this;
        }

        public Builder withComplText(String complText) {
            this.complText = complText;
            return this;
        }

        public Builder withContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder withHours(String hours) {
            this.hours = hours;
            return this;
        }

        public Builder withDate(String date) {
            this.date = date;
            return this;
        }

        public Builder withProgramApiUrl(String programApiUrl) {
            this.programApiUrl = programApiUrl;
            return this;
        }

        /**
         * Each call makes a new item from the current builder values, so the builder can be
         * reused.
         */
        public PlaylistItem build() {
            return new PlaylistItem(this);
        }
    }
}
