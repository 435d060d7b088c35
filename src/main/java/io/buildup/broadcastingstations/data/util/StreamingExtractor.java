/*
 * Contract for choosing the main stream Content from a flat list or a server Streams.List, and for
 * listing the alternatives found beside it.
 */
package io.buildup.broadcastingstations.data.util;

import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.model.Streams;

import java.util.List;

public interface StreamingExtractor {

    String BROADCAST_STATION = "broadcaststation";
    String TYPE_ALTERNATIVE_STREAM = "desdoble";
    String ANTENA_TYPE = "antena";

    Content extract(List<Content> contents);

    Content extract(Streams.List streamsList);

    List<Content> extractAll(Streams.List streamsList);
}
