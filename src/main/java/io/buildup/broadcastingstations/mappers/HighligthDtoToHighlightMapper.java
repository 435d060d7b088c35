/*
 * Converts a HighlightDto into a HighLight, in one direction only. map copies the scalar fields,
 * picks a thumbnail with preset uid P_THUMB, and picks a media file from the audios or, failing
 * that, the videos. Each picker scans its list in order and takes the first matching entry with a
 * non-null file. The collection overload maps a null input to an empty list.
 */
package io.buildup.broadcastingstations.mappers;

import io.buildup.broadcastingstations.model.Audio;
import io.buildup.broadcastingstations.model.Thumb;
import io.buildup.broadcastingstations.model.Video;
import io.buildup.broadcastingstations.model.domain.HighLight;
import io.buildup.broadcastingstations.model.dto.HighlightDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HighligthDtoToHighlightMapper extends Mapper<HighlightDto, HighLight> {


    private static final String AUDIO_UID = "P_LOW_A";
    private static final String IMAGE_THUMB = "P_THUMB";
    /**
     * Second accepted preset uid; getFileFromBroadcast matches either this or P_LOW_A, in audios
     * and videos alike.
     */
    private static final String AUDIO_UID_MOBILE = "P_MOBILE";

    @Override
    public HighLight map(HighlightDto from) {
        // Null thumbs give "" here, and getImageFromBroadcast would give "" for them too.
        return new HighLight(from.getId(),
                from.getPublicationDate(),
                from.getTitle(),
                from.getShortTitle(),
                from.getAssetType(),
                from.getThumbs() != null?getImageFromBroadcast(from.getThumbs()):"",
                getFileFromBroadcast(from.getAudios(), from.getVideos()),
                from.getContentUrl());
    }

    @Override
    public HighlightDto reverseMap(HighLight from) {
        // Because this throws, Mapper's collection reverseMap also throws for any non-empty
        // collection; an empty one yields an empty list.
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<HighLight> map(Collection<HighlightDto> fromCollection) {
        return fromCollection != null ? super.map(fromCollection) : new ArrayList<>();
    }

    private String getImageFromBroadcast(List<Thumb> thumbs) {
        String imageThumb = "";
        if (thumbs != null && !thumbs.isEmpty()) {
            for (Thumb thumb : thumbs) {
                if (thumb.getPreset() != null && thumb.getPreset().getUid() != null && thumb.getPreset().getUid().equals(IMAGE_THUMB)) {
                    imageThumb = thumb.getFile();
                    if (imageThumb != null) {
                        break;
                    }
                }
            }
        }
        return imageThumb;
    }

    /**
     * Prefers audios: the first audio with uid P_LOW_A or P_MOBILE and a non-null file ends the
     * audio scan.
     */
    private String getFileFromBroadcast(List<Audio> audios, List<Video> videos) {
        String file = "";
        if (audios != null && !audios.isEmpty()) {
            for (Audio audio : audios) {
                if (audio.getPreset() != null && audio.getPreset().getUid() != null && (audio.getPreset().getUid().equals(AUDIO_UID) || audio.getPreset().getUid().equals(AUDIO_UID_MOBILE))) {
                    file = audio.getFile();
                    if (file != null) {
                        break;
                    }
                }
            }
        }
        // Fall back to videos when no audio file was found
        if ((file == null || file.isEmpty()) && videos != null && !videos.isEmpty()) {
            // The video scan also runs when the chosen audio file is "", since "" is non-null and
            // stops the audio loop. For audios [P_MOBILE/""] and videos [P_LOW_A/"v.mp4"] the
            // result is "v.mp4". With no video match, the audio result ("" or null) is returned.
            for (Video video : videos) {
                if (video.getPreset() != null && video.getPreset().getUid() != null && (video.getPreset().getUid().equals(AUDIO_UID) || video.getPreset().getUid().equals(AUDIO_UID_MOBILE))) {
                    file = video.getFile();
                    if (file != null) {
                        return file;
                    }
                }
            }
        }
        return file;
    }

}
