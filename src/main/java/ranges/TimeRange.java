/*
 * Holds an immutable start and end pair as longs.
 */
package ranges;

public final class TimeRange {

    public final long start;

    public final long end;

    public TimeRange(int i, long start, long end) {
        this.start = start;
        this.end = end;
    }
}
