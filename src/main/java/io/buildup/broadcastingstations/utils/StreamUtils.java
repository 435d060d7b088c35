/*
 * Keeps one process-wide StreamDto list in a static field; saveStreamsDto replaces the reference
 * and getStreamsDto returns it, initially empty.
 */
package io.buildup.broadcastingstations.utils;

import io.buildup.broadcastingstations.kotlin.data.api.model.StreamDto;

import java.util.ArrayList;
import java.util.List;

public class StreamUtils {

    public static List<StreamDto> streamsDto = new ArrayList<>();

    public static List<StreamDto> getStreamsDto() {
        return streamsDto;
    }

    public static void saveStreamsDto(List<StreamDto> streamsDto) {
        StreamUtils.streamsDto = streamsDto;
    }
}
