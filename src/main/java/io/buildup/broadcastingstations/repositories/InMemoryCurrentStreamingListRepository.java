/*
 * Holds one stream list reference in memory; both methods are synchronized, so a list saved on one
 * thread is seen by reads on another.
 */
package io.buildup.broadcastingstations.repositories;

import io.buildup.broadcastingstations.model.Streams;

public class InMemoryCurrentStreamingListRepository implements CurrentStreamingListRepository {
    private Streams.List streams;

    @Override
    public synchronized void saveStream(Streams.List streams) {
        this.streams = streams;
    }

    @Override
    public synchronized Streams.List getStreams() {
        return streams;
    }
}
