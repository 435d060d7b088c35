/*
 * Returns a new CopeStreamingExtractor on each call, exposed only through the StreamingExtractor
 * interface.
 */
package com.melrevex.radio.injector.data.streaming;

import io.buildup.broadcastingstations.data.util.CopeStreamingExtractor;
import io.buildup.broadcastingstations.data.util.StreamingExtractor;

public class StreamingExtractorInjector {
    public static StreamingExtractor copeStreamingExtractor() {
        return new CopeStreamingExtractor();
    }
}
