/*
 * Contract for holding one stream list: saveStream replaces it, getStreams returns it.
 */
package io.buildup.broadcastingstations.repositories;

import io.buildup.broadcastingstations.model.Streams;

public interface CurrentStreamingListRepository {
    void saveStream(Streams.List streams);

    Streams.List getStreams();
}
