/*
 * Holds non-negative tolerances before and after a position and uses them to pick a seek target
 * from two sync points. clampToRange builds a window around the requested position, saturating at
 * the long limits, and prefers a candidate inside it, the nearer one if both fit. With both
 * offsets zero, the position is returned unchanged.
 */
package app.dispatch2;

import com.google.android.gms.internal.measurement.T1_2;

import mediautil.Util;

public final class OffsetRange {

    public static final OffsetRange ZERO;

    public final long maxOffset;

    public final long minOffset;

    static {
        ZERO = new OffsetRange(0, 0);
        new OffsetRange(Long.MAX_VALUE, Long.MAX_VALUE);
        new OffsetRange(Long.MAX_VALUE, 0);
        new OffsetRange(0, Long.MAX_VALUE);
    }

    public OffsetRange(long minOffset, long maxOffset) {
        super();
        long zero = 0;
        boolean valid = minOffset >= zero;
        T1_2.e(valid);
        valid = maxOffset >= zero;
        T1_2.e(valid);
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
    }

    public final long clampToRange(long positionUs, long firstSyncUs, long secondSyncUs) {
        if (this.minOffset == 0 && this.maxOffset == 0) {
            return positionUs;
        }

        int sdkInt = Util.SDK_INT;
        // Example: position 10_000 with minOffset 2_000 and maxOffset 1_000 gives the window
        // 8_000..11_000; sync points 7_500 and 10_500 leave only the second in range, so 10_500 is
        // returned.
        long lowerBound = positionUs - this.minOffset;
        // Saturate on overflow.
        boolean underflow = ((this.minOffset ^ positionUs) & (positionUs ^ lowerBound)) < 0;
        if (underflow) {
            lowerBound = Long.MIN_VALUE;
        }
        long upperBound = positionUs + this.maxOffset;
        // A sum overflows only when the result's sign differs from both operands, which this sign
        // test detects; the upper end then saturates at Long.MAX_VALUE.
        boolean overflow = ((this.maxOffset ^ upperBound) & (positionUs ^ upperBound)) < 0;
        if (overflow) {
            upperBound = Long.MAX_VALUE;
        }
        boolean firstInRange = lowerBound <= firstSyncUs && firstSyncUs <= upperBound;
        boolean secondInRange = lowerBound <= secondSyncUs && secondSyncUs <= upperBound;
        if (firstInRange && secondInRange) {
            // Ties go to the first sync point because the comparison is <=: position 100 with sync
            // points 90 and 110 returns 90.
            if (Math.abs(firstSyncUs - positionUs) <= Math.abs(secondSyncUs - positionUs)) {
                return firstSyncUs;
            } else {
                return secondSyncUs;
            }
        } else {
            if (firstInRange) {
                return firstSyncUs;
            } else {
                if (secondInRange) {
                    return secondSyncUs;
                } else {
                    // With neither candidate in range, the window's lower end is returned, which
                    // is positionUs - minOffset, or Long.MIN_VALUE if that underflowed; for
                    // example, window 8_000..11_000 with sync points 5_000 and 20_000 returns
                    // 8_000.
                    return lowerBound;
                }
            }
        }
    }

    @Override
	public final boolean equals(Object object) {

        boolean result = true;
        if (this == object) return result;
        if (object == null) return false;
        if (OffsetRange.class != object.getClass()) return false;

        OffsetRange range = (OffsetRange) object;
        if (this.minOffset != range.minOffset || this.maxOffset != range.maxOffset) {
            result = false;
        }
        return result;
    }

    @Override
	public final int hashCode() {
        // Only the low 32 bits of each offset enter the hash, so ranges that differ only in high
        // bits share a hash; equals still tells them apart.
        return ((int) this.minOffset) * 31 + (int) this.maxOffset;
    }
}
