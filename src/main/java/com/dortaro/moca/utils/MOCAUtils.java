/*
 * Parses timestamps, counts calendar days, weeks and months between two dates in UTC, and makes
 * strings usable as file names.
 */
package com.dortaro.moca.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and file name helpers.
 */
public final class MOCAUtils {

    private static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss";

    private MOCAUtils() {
    }

    /**
     * A timestamp given as milliseconds since the epoch, or as ISO 8601 UTC date-time; null when
     * it is neither.
     */
    public static Date getDateFromStringTimestamp(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        try {
            // Plain digits are read as epoch milliseconds first; only text that is not a long
            // reaches the ISO pattern.
            return new Date(Long.parseLong(timestamp.trim()));
        } catch (NumberFormatException e) {
            // A new format per call because SimpleDateFormat holds mutable parse state; parse
            // reads from the start and may leave trailing text, such as fractional seconds,
            // unread.
            SimpleDateFormat format = new SimpleDateFormat(ISO_8601, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(timestamp.trim());
            } catch (ParseException ex) {
                return null;
            }
        }
    }

    public static long daysSinceEraBetween(Date from, Date to) {
        return TimeUnit.MILLISECONDS.toDays(to.getTime()) - TimeUnit.MILLISECONDS.toDays(from.getTime());
    }

    /**
     * Weeks counted from the epoch's first Monday (1970-01-05).
     */
    public static long weeksSinceEraBetween(Date from, Date to) {
        // Epoch day 4 is the first Monday, so shifting by 4 and flooring makes each week run
        // Monday to Sunday; days 0 to 3 fall in week -1.
        return Math.floorDiv(TimeUnit.MILLISECONDS.toDays(to.getTime()) - 4, 7)
                - Math.floorDiv(TimeUnit.MILLISECONDS.toDays(from.getTime()) - 4, 7);
    }

    public static long monthsSinceEraBetween(Date from, Date to) {
        return monthsSinceEra(to) - monthsSinceEra(from);
    }

    private static long monthsSinceEra(Date date) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(date);
        // Months are zero-based, so January of 1971 gives 12.
        return (c.get(Calendar.YEAR) - 1970) * 12L + c.get(Calendar.MONTH);
    }

    public static String sanitizeFileName(String name) {
        // Anything outside letters, digits, dot, underscore and hyphen becomes an underscore: "my
        // file?.txt" turns into "my_file_.txt".
        return name == null ? "default" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
