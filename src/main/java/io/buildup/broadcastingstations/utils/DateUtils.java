package io.buildup.broadcastingstations.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the stations module; the registration date is sent in ISO 8601, UTC.
 */
public class DateUtils {

    private static final String ISO8601_UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    public static String convertMsToTimeIso8601(long time) {
        SimpleDateFormat format = new SimpleDateFormat(ISO8601_UTC_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }
}
