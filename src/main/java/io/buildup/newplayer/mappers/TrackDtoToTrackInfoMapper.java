/*
 * Converts a TrackDto into a TrackInfo in one direction. It puts the thumb into a notification
 * image list and keeps the thumb and image in an ExtraTrack.
 */
package io.buildup.newplayer.mappers;

import io.buildup.broadcastingstations.mappers.Mapper;
import io.buildup.newplayer.model.domain.NotificationImage;
import io.buildup.newplayer.model.domain.TrackDto;
import io.buildup.newplayer.model.domain.TrackInfo;

import java.util.ArrayList;
import java.util.List;

public class TrackDtoToTrackInfoMapper extends Mapper<TrackDto, TrackInfo> {
    @Override
    public TrackInfo map(TrackDto trackDto) {

        // The list stays null when there is no thumb; otherwise it holds only the thumb, with 0 as
        // its second argument.
        List<NotificationImage> notificationImages = null;
        if (trackDto.getThumb() != null) {
            notificationImages = new ArrayList<>();
            notificationImages.add(new NotificationImage(trackDto.getThumb(), 0));
        }

        return new TrackInfo.Builder()
                .withArtist(trackDto.getArtist() != null ? trackDto.getArtist() : "")
                .withTitle(trackDto.getTitle() != null ? trackDto.getTitle() : "")
                .withArtistApiUrl(trackDto.getArtistApiUrl() != null ? trackDto.getArtistApiUrl() : "")
                .withImagesNotification(notificationImages)
                .withType(trackDto.getType() != null ? trackDto.getType() : "")
                .withExtraTrack(new TrackInfo.ExtraTrack(
                        trackDto.getThumb() != null ? trackDto.getThumb() : null,
                        trackDto.getImage() != null ? trackDto.getImage() : null))
                .build();
    }

    @Override
    public TrackDto reverseMap(TrackInfo trackInfo) {
        throw new UnsupportedOperationException();
    }
}
