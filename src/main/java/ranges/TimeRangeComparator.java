package ranges;

import comparisons.ComparisonUtils;

import java.util.Comparator;

/**
 * Compares two TimeRangeHolder objects by start value via ComparisonUtils.compareValues; other
 * types fail the cast.
 */
public final class TimeRangeComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonUtils.compareValues(((TimeRangeHolder) obj).start, ((TimeRangeHolder) obj2).start);
    }
}
