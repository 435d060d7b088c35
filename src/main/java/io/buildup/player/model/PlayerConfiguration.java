/*
 * Holds buffer and delay settings, either read by Gson through the serialized names or built with
 * the nested Builder. The no-arg constructor and the Builder start from the same defaults: segment
 * size 65536, 256 segments, 3000 ms minimum buffer and 5000 ms rebuffer. The initial delay
 * defaults to 0 in both. The class has no setters, so values are fixed once the object is created.
 */
package io.buildup.player.model;

import com.google.gson.annotations.SerializedName;

public class PlayerConfiguration {
    /**
     * 64 * 1024 = 65536 per segment; multiplied by the default count of 256, that gives a total of
     * 16,777,216.
     */
    private static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;

    private static final int DEFAULT_BUFFER_SEGMENT_COUNT = 256;

    private static final int DEFAULT_MIN_BUFFER_MS = 3000;
    private static final int DEFAULT_MIN_REBUFFER_MS = 5000;

    @SerializedName("bufferSegmentSize")
    private int bufferSegmentSize;

    @SerializedName("bufferSegmentCount")
    private int bufferSegmentCount;

    @SerializedName("msBuffer")
    private int minBufferMs;

    @SerializedName("rebufferMs")
    private int minRebufferMs;

    @SerializedName("msDelay")
    private int msInitialDelay;

    /**
     * Gson calls a no-arg constructor even when it is private, so JSON keys that are missing keep
     * these defaults instead of 0. msInitialDelay is not set here and stays 0.
     */
    private PlayerConfiguration() {
        super();

        bufferSegmentSize = DEFAULT_BUFFER_SEGMENT_SIZE;
        bufferSegmentCount = DEFAULT_BUFFER_SEGMENT_COUNT;
        minBufferMs = DEFAULT_MIN_BUFFER_MS;
        minRebufferMs = DEFAULT_MIN_REBUFFER_MS;
    }

    /**
     * Copies the builder values without validation, so zero or negative values pass through
     * unchanged.
     */
    private PlayerConfiguration(Builder builder) {
        super();

        bufferSegmentSize = builder.bufferSegmentSize;
        bufferSegmentCount = builder.bufferSegmentsCount;
        minBufferMs = builder.minBufferMs;
        minRebufferMs = builder.minRebufferMs;
        //initial delay
        msInitialDelay = builder.msInitialDelay;
    }

    public int getBufferSegmentSize() {
        return bufferSegmentSize;
    }

    public int getBufferSegmentsCount() {
        return bufferSegmentCount;
    }

    public int getMinBufferMs() {
        return minBufferMs;
    }

    public int getMinRebufferMs() {
        return minRebufferMs;
    }

    //initial delay
    public int getMsInitialDelay() {
        return msInitialDelay;
    }

    public static class Builder {
        private int bufferSegmentSize = DEFAULT_BUFFER_SEGMENT_SIZE;

        private int bufferSegmentsCount = DEFAULT_BUFFER_SEGMENT_COUNT;

        private int minBufferMs = DEFAULT_MIN_BUFFER_MS;

        private int minRebufferMs = DEFAULT_MIN_REBUFFER_MS;

        /**
         * Has no default constant, so it stays 0 unless withMsInitialDelay is called.
         */
        private int msInitialDelay;

        public static Builder playerConfiguration() {
            return new Builder();
        }

        public Builder withBufferSegmentSize(int bufferSegmentSize) {
            this.bufferSegmentSize = bufferSegmentSize;
            return this;
        }

        public Builder withBufferSegmentCount(int bufferSegmentsCount) {
            this.bufferSegmentsCount = bufferSegmentsCount;
            return this;
        }

        public Builder withMinBufferMs(int minBufferMs) {
            this.minBufferMs = minBufferMs;
            return this;
        }

        public Builder withMinRebufferMs(int minRebufferMs) {
            this.minRebufferMs = minRebufferMs;
            return this;
        }

        public Builder withMsInitialDelay(int msInitialDelay) {
            this.msInitialDelay = msInitialDelay;
            return this;
        }

        /**
         * Each call returns a new instance built from the builder's current values.
         */
        public PlayerConfiguration build() {
            return new PlayerConfiguration(this);
        }
    }
}
