package com.dortaro.moca.utils;

/**
 * A time range in milliseconds since the epoch, start inclusive, end exclusive.
 */
public class Interval {

    private final long start;
    private final long end;

    public Interval(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
