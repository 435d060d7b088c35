/*
 * Converts a BroadcastProgramAudioDto into a TimelineRadio, in one direction only. map copies the
 * id, publication date, title and content URL, and turns the start time into a string through
 * DateUtils.parseDateToHHmm. It also picks one thumbnail and one audio file by scanning the DTO
 * lists for a preset uid. The collection overload turns a null input into an empty list before
 * deferring to Mapper.
 */
package io.buildup.broadcastingstations.mappers;

import io.buildup.broadcastingstations.model.Audio;
import io.buildup.broadcastingstations.model.BroadcastProgramAudioDto;
import io.buildup.broadcastingstations.model.Thumb;
import io.buildup.broadcastingstations.model.domain.TimelineRadio;
import io.buildup.player.util.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

//Map ProgramAudioDto into TimelineRadio
public class BroadProgramAudioDtoToTimelineRadioMapper extends Mapper<BroadcastProgramAudioDto, TimelineRadio> {

    /**
     * Preset uid that marks the audio entry whose file is used; it is compared with equals, so
     * case matters.
     */
    private static final String AUDIO_UID = "P_LOW_A";
    private static final String IMAGE_THUMB = "P_THUMB";

    @Override
    public TimelineRadio map(BroadcastProgramAudioDto from) {
        return new TimelineRadio(from.getId(),
                from.getPublicationDate(),
                from.getTitle(),
                getImageFromBroadcast(from.getThumbs()),
                DateUtils.parseDateToHHmm(from.getStartTime()),
                getAudioFromBroadcast(from.getAudios()),
                from.getContentUrl());
    }

    @Override
    public BroadcastProgramAudioDto reverseMap(TimelineRadio from) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<TimelineRadio> map(Collection<BroadcastProgramAudioDto> fromCollection) {
        return fromCollection != null ? super.map(fromCollection) : new ArrayList<>();
    }

    /**
     * Returns the file of the first thumb whose preset uid is P_THUMB and whose file is non-null,
     * or "" for a null or empty list or no match. A matching thumb with a null file sets
     * imageThumb to null and the scan goes on, so with no later match the result is null, not "".
     * For [P_THUMB/null, P_THUMB/"a.jpg"] the result is "a.jpg".
     */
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
     * Same scan as getImageFromBroadcast, over audios with uid P_LOW_A; it likewise returns null
     * when the only match has a null file.
     */
    private String getAudioFromBroadcast(List<Audio> audios) {
        String audioFile = "";
        if (audios != null && !audios.isEmpty()) {
            for (Audio audio : audios) {
                if (audio.getPreset() != null && audio.getPreset().getUid() != null && audio.getPreset().getUid().equals(AUDIO_UID)) {
                    audioFile = audio.getFile();
                    if (audioFile != null) {
                        break;
                    }
                }
            }
        }
        return audioFile;
    }

}
