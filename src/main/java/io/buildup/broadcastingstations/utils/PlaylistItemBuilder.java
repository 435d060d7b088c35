/*
 * Turns Content records into player PlaylistItem objects, and reduces stream lists to the
 * broadcasts on air at one instant. Each Content-based builder forms a "start - end" description,
 * takes the title from selectTitle and the artist from selectArtist, and uses string resources
 * instead when the content is flagged as the default player. Each Content-based builder and
 * copyPlaylist turn null optional text fields into "". The builders differ in which bitmap they
 * attach and whether they set a presenter image. Both filterStreamingByDate overloads take a
 * current time in milliseconds and return fresh Streams clones holding only the broadcasts whose
 * start to end range contains that time.
 */
package io.buildup.broadcastingstations.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.model.Broadcast;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.Streams;
import io.buildup.player.model.PlaylistItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.client.Response;

public class PlaylistItemBuilder {

    @NonNull
    public static PlaylistItem from(Context context, Content content, String streaming_url, Bitmap bitmap) {
        // Both ends are needed: start "10:00" and end "11:00" give "10:00 - 11:00", while a null
        // on either side gives a null description. For default-player content this value is
        // replaced by a resource string below.
        String description = ((content.getStart() != null && content.getEnd() != null)
                ? (content.getStart() + " - " + content.getEnd()) : null);

        String artwork = content.getImage3();
        String artworkPlayer = ContentUtil.selectFullImagePlayer(content);

        String programName = selectTitle(content);
        String artistName = selectArtist(programName, content);
        // A missing id becomes program id 0 rather than a null in the builder.
        Integer id = content.getId() != null ? Integer.valueOf(content.getId()) : 0;
        boolean isDefault = content.isDefaultPlayer();

        // When isDefault is true, title, artist and description all come from string resources and
        // the values derived above are ignored; every other field is still copied from the
        // content.
        return PlaylistItem.Builder.playlistItem()
                .withIdProgram(id)
                .withTitle(isDefault ? context.getString(R.string.default_name) : programName)
                .withStreamUrl(content.getStreamingAndroid())
                .withArtist(isDefault ? context.getString(R.string.default_newsreader) : artistName)
                .withDescription(isDefault ? context.getString(R.string.default_description) : description)
                .withArtUrl(artwork)
                .withPresenterImage(artworkPlayer)
                .withBitmap(bitmap)
                .withInitial(String.valueOf(content.getStartMs()))
                .withEnd(String.valueOf(content.getEndMs()))
                .withIdProgram(id)
                .withComplText(content.getComplText() != null ? content.getComplText() : "")
                .withContentUrl(content.getContentUrl() != null ? content.getContentUrl() : "")
                .withHours(content.getHours() != null ? content.getHours() : "")
                .withDate(content.getDate() != null ? content.getDate() : "")
                .withProgramApiUrl(content.getProgramApiUrl() != null ? content.getProgramApiUrl() : "")
                .build();
    }

    @NonNull
    public static PlaylistItem from(Context context, Content content, Bitmap bitmap) {
        String description = ((content.getStart() != null && content.getEnd() != null)
                ? (content.getStart() + " - " + content.getEnd()) : null);

        String artwork = content.getImage3();
        String artworkPlayer = ContentUtil.selectFullImagePlayer(content);

        String programName = selectTitle(content);
        String artistName = selectArtist(programName, content);
        Integer id = content.getId() != null ? Integer.valueOf(content.getId()) : 0;
        boolean isDefault = content.isDefaultPlayer();

        return PlaylistItem.Builder.playlistItem()
                .withIdProgram(id)
                .withTitle(isDefault ? context.getString(R.string.default_name) : programName)
                .withStreamUrl(content.getStreamingAndroid())
                .withArtist(isDefault ? context.getString(R.string.default_newsreader) : artistName)
                .withDescription(isDefault ? context.getString(R.string.default_description) : description)
                .withArtUrl(artwork)
                .withPresenterImage(artworkPlayer)
                .withBitmap(bitmap)
                .withInitial(String.valueOf(content.getStartMs()))
                .withEnd(String.valueOf(content.getEndMs()))
                .withIdProgram(id)
                .withComplText(content.getComplText() != null ? content.getComplText() : "")
                .withContentUrl(content.getContentUrl() != null ? content.getContentUrl() : "")
                .withHours(content.getHours() != null ? content.getHours() : "")
                .withDate(content.getDate() != null ? content.getDate() : "")
                .withProgramApiUrl(content.getProgramApiUrl() != null ? content.getProgramApiUrl() : "")
                .build();
    }

    @NonNull
    public static PlaylistItem fromAudioOnDemand(Context context, Content content) {
        String description = ((content.getStart() != null && content.getEnd() != null)
                ? (content.getStart() + " - " + content.getEnd()) : null);

        String artwork = content.getImage3();
        boolean isDefault = content.isDefaultPlayer();
        // The presenter image is set here, which the two-argument from overload does not do.
        String artworkPlayer = ContentUtil.selectFullImagePlayer(content);

        String programName = selectTitle(content);
        String artistName = selectArtist(programName, content);
        Integer id = content.getId() != null ? Integer.valueOf(content.getId()) : 0;

        return PlaylistItem.Builder.playlistItem()
                .withIdProgram(id)
                .withTitle(isDefault ? context.getString(R.string.default_name) : programName)
                .withStreamUrl(content.getStreamingAndroid())
                .withArtist(isDefault ? context.getString(R.string.default_newsreader) : artistName)
                .withDescription(isDefault ? context.getString(R.string.default_description) : description)
                .withComplText(content.getComplText() != null ? content.getComplText() : "")
                .withContentUrl(content.getContentUrl() != null ? content.getContentUrl() : "")
                .withHours(content.getHours() != null ? content.getHours() : "")
                .withDate(content.getDate() != null ? content.getDate() : "")
                .withProgramApiUrl(content.getProgramApiUrl() != null ? content.getProgramApiUrl() : "")
                .withArtUrl(artwork)
                .withPresenterImage(artworkPlayer)
                .withInitial(String.valueOf(content.getStartMs()))
                .withEnd(String.valueOf(content.getEndMs()))
                .withBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_logo))
                .build();
    }

    @NonNull
    public static PlaylistItem from(Context context, Content content) {
        String description = ((content.getStart() != null && content.getEnd() != null)
                ? (content.getStart() + " - " + content.getEnd()) : null);

        String artwork = content.getImage3();

        Integer id = content.getId() != null ? Integer.valueOf(content.getId()) : 0;
        boolean isDefault = content.isDefaultPlayer();

        String programName = selectTitle(content);
        String artistName = selectArtist(programName, content);
        return PlaylistItem.Builder.playlistItem()
                .withIdProgram(id)
                .withTitle(isDefault ? context.getString(R.string.default_name) : programName)
                .withStreamUrl(content.getStreamingAndroid())
                .withArtist(isDefault ? context.getString(R.string.default_newsreader) : artistName)
                .withDescription(isDefault ? context.getString(R.string.default_description) : description)
                .withComplText(content.getComplText() != null ? content.getComplText() : "")
                .withContentUrl(content.getContentUrl() != null ? content.getContentUrl() : "")
                .withHours(content.getHours() != null ? content.getHours() : "")
                .withDate(content.getDate() != null ? content.getDate() : "")
                .withProgramApiUrl(content.getProgramApiUrl() != null ? content.getProgramApiUrl() : "")
                .withArtUrl(artwork)
                .withInitial(String.valueOf(content.getStartMs()))
                .withEnd(String.valueOf(content.getEndMs()))
                .withBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_logo))
                .build();
    }

    @NonNull
    public static PlaylistItem fromBroadcastStation(Context context, Content content) {
        String description = ((content.getStart() != null && content.getEnd() != null)
                ? (content.getStart() + " - " + content.getEnd()) : null);

        String artwork = content.getImage3();
        String artworkPlayer = ContentUtil.selectFullImagePlayer(content);

        String programName = selectTitle(content);
        String artistName = selectArtist(programName, content);
        Integer id = content.getId() != null ? Integer.valueOf(content.getId()) : 0;
        boolean isDefault = content.isDefaultPlayer();

        return PlaylistItem.Builder.playlistItem()
                .withIdProgram(id)
                .withTitle(isDefault ? context.getString(R.string.default_name) : programName)
                .withStreamUrl(content.getStreamingAndroid())
                .withArtist(isDefault ? context.getString(R.string.default_newsreader) : artistName)
                .withDescription(isDefault ? context.getString(R.string.default_description) : description)
                .withComplText(content.getComplText() != null ? content.getComplText() : "")
                .withContentUrl(content.getContentUrl() != null ? content.getContentUrl() : "")
                .withHours(content.getHours() != null ? content.getHours() : "")
                .withDate(content.getDate() != null ? content.getDate() : "")
                .withProgramApiUrl(content.getProgramApiUrl() != null ? content.getProgramApiUrl() : "")
                .withIdProgram(id)
                .withArtUrl(artwork)
                .withPresenterImage(artworkPlayer)
                .withEnd(String.valueOf(content.getEndMs()))
                .withInitial(String.valueOf(content.getStartMs()))
                .withBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_logo))
                .build();
    }


    /**
     * Makes a new item from an existing one's fields. The bitmap is not copied. It is replaced by
     * the notification logo when a context is given and left null when context is null. Null
     * complementary text, content URL, hours, date and program API URL become "".
     */
    public static PlaylistItem copyPlaylist(Context context, PlaylistItem item) {
        return new PlaylistItem.Builder()
                .withIdProgram(item.getIdProgram())
                .withTitle(item.getTitle())
                .withStreamUrl(item.getStreamUrl())
                .withInitial(item.getInitial())
                .withIdProgram(item.getIdProgram())
                .withEnd(item.getEnd())
                .withDescription(item.getDescription())
                .withArtist(item.getArtist())
                .withArtUrl(item.getArtUrl())
                .withPresenterImage(item.getPresenterImage())
                .withComplText(item.getComplText() != null ? item.getComplText() : "")
                .withContentUrl(item.getContentUrl() != null ? item.getContentUrl() : "")
                .withHours(item.getHours() != null ? item.getHours() : "")
                .withDate(item.getDate() != null ? item.getDate() : "")
                .withProgramApiUrl(item.getProgramApiUrl() != null ? item.getProgramApiUrl() : "")
                .withBitmap(context != null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notif_logo) : null)
                .build();
    }

    /**
     * Maps each Content in order through fromAudioOnDemand. An empty list gives an empty list. A
     * null list throws a NullPointerException in the for-each loop.
     */
    public static List<PlaylistItem> fromAudiosOnDemand(Context context, List<Content> contents) {
        List<PlaylistItem> itemList = new ArrayList<>();
        for (Content content : contents) {
            itemList.add(fromAudioOnDemand(context, content));
        }

        return itemList;
    }

    /**
     * Uses the server's clock, read from the response's Date header, instead of the device's, then
     * keeps only broadcasts airing at that time. The returned Streams.List is new, but its
     * broadcasts are the input objects, whose type is overwritten.
     */
    public static Streams.List filterStreamingByDate(Streams.List streams, Response response) {
        Long currentTimeInMillis = 0L;
        List<Streams> streamsFiltered = new ArrayList<>();
        Streams.List streamList = new Streams.List();
        int idx = 0;

        for (int i = 0; i < response.getHeaders().size(); i++) {
            // Header names are compared exactly and case-sensitively, and only the first "Date"
            // header is used because of the break below.
            if (response.getHeaders().get(i).getName().equals("Date")) {
                // Parses HTTP-style dates. Locale.US keeps English day and month names parsing
                // correctly whatever the device locale is.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

                try {
                    Date date = simpleDateFormat.parse(response.getHeaders().get(i).getValue());
                    currentTimeInMillis = date.getTime();

                } catch (ParseException e) {
                    // A malformed header leaves the time at 0, which makes the method return an
                    // empty list.
                    e.printStackTrace();
                }

                break;
            }
        }

        // 0 means no usable Date header was found, so no stream is kept.
        if (currentTimeInMillis != 0L) {

            //For each stream
            for (Streams streamData : streams) {

                List<Broadcast> mBroadcastList = new ArrayList<>();

                // Keep the broadcasts airing at the current time
                for (Broadcast b : streamData.getBroadcasts()) {

                    // Both bounds are inclusive: for a broadcast from 1000 to 2000, a time of 2000
                    // is kept and 2001 is dropped. Matching broadcasts get the parent stream's
                    // type written onto them, which changes the caller's objects.
                    if (currentTimeInMillis >= b.getStart() && currentTimeInMillis <= b.getEnd()) {
                        b.setType(streamData.getType());
                        mBroadcastList.add(b);
                    }
                }


                // Streams with no current broadcast are left out entirely. idx counts the clones
                // added so far, so get(idx) always reaches the clone just added.
                if (!mBroadcastList.isEmpty()) {

                    // before adding clone the stream without broadcasts
                    streamsFiltered.add(Streams.cloneStreamWithNoBroadcast(streamData));

                    // adding
                    streamsFiltered.get(idx).getBroadcasts().addAll(mBroadcastList);
                    idx++;
                }
            }
        } else {
            // The list is still empty at this point, so the result is an empty Streams.List.
            streamsFiltered.clear();
        }

        streamList.addAll(streamsFiltered);
        return streamList;
    }

    /**
     * Same filtering as the overload above, but the current time comes from the device clock.
     */
    public static Streams.List filterStreamingByDate(Streams.List streams) {
        Long currentTimeInMillis = System.currentTimeMillis();
        List<Streams> streamsFiltered = new ArrayList<>();
        Streams.List streamList = new Streams.List();

        if (currentTimeInMillis != 0L) {
            int idx = 0;

            //For each stream
            for (Streams streamData : streams) {

                List<Broadcast> mBroadcastList = new ArrayList<>();

                // Keep the broadcasts airing at the current time
                for (Broadcast b : streamData.getBroadcasts()) {

                    // The same inclusive range test applies, and matching broadcasts get the
                    // stream's type copied onto them.
                    if (currentTimeInMillis >= b.getStart() && currentTimeInMillis <= b.getEnd()) {
                        b.setType(streamData.getType());
                        mBroadcastList.add(b);
                    }
                }


                if (!mBroadcastList.isEmpty()) {

                    // before adding clone the stream without broadcasts
                    streamsFiltered.add(Streams.cloneStreamWithNoBroadcast(streamData));

                    // adding
                    streamsFiltered.get(idx).getBroadcasts().addAll(mBroadcastList);
                    // idx advances only when a clone is added, which keeps it equal to the index
                    // of the next clone.
                    idx++;
                }
            }
        } else {
            streamsFiltered.clear();
        }

        streamList.addAll(streamsFiltered);
        return streamList;
    }

    /**
     * Picks the name, falling back to the complementary text when the name is empty.
     */
    private static String selectTitle(Content content) {

        // A null content or a missing name and complementary text yields "" rather than null.
        String programName = "";
        if (content != null) {
            if (content.getName() != null) programName = content.getName();

            // For example, name "" with complementary text "News" gives the title "News".
            if (programName.isEmpty() && content.getComplText() != null)
                programName = content.getComplText();
        }

        return programName;
    }

    /**
     * The newsreader wins when it is non-empty. Otherwise the complementary text is used, unless
     * it equals the chosen title, so text that already became the title is not repeated as the
     * artist; for example, a title "News" with complementary text "News" gives "". content must be
     * non-null here.
     */
    private static String selectArtist(String programName, Content content) {

        String artistName = "";
        if (content.getNewsreader() != null && !content.getNewsreader().isEmpty())
            artistName = content.getNewsreader();
        else if (content.getComplText() != null && !content.getComplText().isEmpty()
                && !content.getComplText().equals(programName))
            artistName = content.getComplText();

        return artistName;
    }
}
