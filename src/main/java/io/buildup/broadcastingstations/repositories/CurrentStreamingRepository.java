/*
 * Contract for holding one current Content: saveStream sets it, getStream returns it.
 */
package io.buildup.broadcastingstations.repositories;

import io.buildup.broadcastingstations.model.Content;

public interface CurrentStreamingRepository {
    void saveStream(Content stream);

    Content getStream();
}
