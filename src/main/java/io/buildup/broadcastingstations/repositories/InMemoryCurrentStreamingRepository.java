/*
 * Holds the current stream Content in memory; synchronized access means a save on one thread is
 * visible to later reads on others.
 */
package io.buildup.broadcastingstations.repositories;

import io.buildup.broadcastingstations.model.Content;

public class InMemoryCurrentStreamingRepository implements CurrentStreamingRepository {
    private Content stream;

    @Override
    public synchronized void saveStream(Content stream) {
        this.stream = stream;
    }

    @Override
    public synchronized Content getStream() {
        return stream;
    }
}
