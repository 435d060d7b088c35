/*
 * Turns a range name into an Interval relative to now, using the device's default time zone and
 * locale calendar; day-based ranges start at local midnight, and the running ranges end at now + 1
 * so the current instant falls inside the exclusive end.
 */
package com.dortaro.moca.utils;

import java.util.Calendar;

/**
 * Named time ranges of segment expressions: today, yesterday, thisWeek, thisMonth, thisYear,
 * lastNDays (e.g. last7Days) and all.
 */
public final class IntervalUtils {

    private IntervalUtils() {
    }

    public static Interval evaluate(long now, String name) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long midnight = c.getTimeInMillis();
        final long day = 24L * 60 * 60 * 1000;
        switch (name) {
            case "all":
                return new Interval(0, Long.MAX_VALUE);
            case "today":
                return new Interval(midnight, midnight + day);
            case "yesterday":
                return new Interval(midnight - day, midnight);
            case "thisWeek":
                // The week's start follows the locale's first day of week, so Sunday in some
                // locales and Monday in others.
                c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                return new Interval(c.getTimeInMillis(), now + 1);
            case "thisMonth":
                c.set(Calendar.DAY_OF_MONTH, 1);
                return new Interval(c.getTimeInMillis(), now + 1);
            case "thisYear":
                c.set(Calendar.DAY_OF_YEAR, 1);
                return new Interval(c.getTimeInMillis(), now + 1);
            default:
                if (name.matches("last\\d+Days")) {
                    // The digits lie between "last" and "Days": for last7Days, substring(4, 5)
                    // yields 7, giving now minus seven days through now.
                    int days = Integer.parseInt(name.substring(4, name.length() - 4));
                    return new Interval(now - days * day, now + 1);
                }
                throw new IllegalArgumentException("Unknown interval " + name);
        }
    }
}
