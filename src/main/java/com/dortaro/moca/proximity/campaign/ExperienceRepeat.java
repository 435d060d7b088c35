/*
 * Lists the repeat rules an experience can carry. Each constant pairs a label, which fromString
 * matches against config text, with a Cooldown that turns a fire date into the next allowed fire
 * date. nextFireDateIfFiredAt is the entry point: a missing fire date gives the current time, and
 * any other date goes to the constant's Cooldown. Minute and hour rules add elapsed time, while
 * day, week and month rules add the period and then move to midnight, all through
 * Calendar.getInstance in the default time zone.
 */
package com.dortaro.moca.proximity.campaign;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.utils.logger.MLog;

import java.util.Calendar;
import java.util.Date;

public enum ExperienceRepeat {

    /**
     * Returning null means there is no next fire date.
     */
    Never("Never", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            return null;
        }
    }),

    /**
     * The next allowed date is the fire date itself.
     */
    Immediately("Immediately", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            return date;
        }
    }),

    /**
     * The label "After1Min" differs from the constant name and is what config text must match.
     * Seconds are kept: a fire at 10:15:42 gives 10:16:42. The other minute rules below work the
     * same way with 3, 5, 15 and 30.
     */
    After1Minute("After1Min", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.MINUTE, 1);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After3Minutes("After3Min", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.MINUTE, 3);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After5Minutes("After5Min", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.MINUTE, 5);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After15Minutes("After15Min", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.MINUTE, 15);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After30Minutes("After30Min", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.MINUTE, 30);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),


    /**
     * Calendar.HOUR adds elapsed hours with minutes and seconds kept, for example 09:20:05 gives
     * 10:20:05.
     */
    After1Hour("After1Hour", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.HOUR, 1);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After2Hours("After2Hours", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.HOUR, 2);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After4Hours("After4Hours", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.HOUR, 4);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After8Hours("After8Hours", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.HOUR, 8);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After12Hours("After12Hours", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.HOUR, 12);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    /**
     * Keeps the time of day, unlike After1Day: a fire at 18:45 gives 18:45 on the next day here,
     * but 00:00 on the next day for After1Day.
     */
    After24Hours("After24Hours", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.HOUR, 24);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),



    /**
     * Day, week and month options add the period and then move to the start of that day. Hour,
     * minute, second and millisecond are zeroed, so 18:45:30 gives 00:00:00 the next
     * day.
     */
    After1Day("NextDay", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(final Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, 1);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After2Days("After2Days", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, 2);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After3Days("After3Days", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, 3);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After5Days("After5Days", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.DATE, 5);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),


    /**
     * Adds seven days, then truncates to midnight: a fire on a Wednesday at 18:45 gives 00:00 on
     * the following Wednesday.
     */
    After1Week("NextWeek", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.WEEK_OF_YEAR, 1);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After2Weeks("After2Weeks", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.WEEK_OF_YEAR, 2);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),


    /**
     * Calendar clamps the day to the length of the target month, so a fire on January 31 gives the
     * last day of February at 00:00.
     */
    After1Month("NextMonth", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.MONTH, 1);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    }),

    After2Months("After2Months", new Cooldown() {
        @Nullable
        @Override
        public Date nextFireForDate(Date date) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(Calendar.MONTH, 2);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.MILLISECOND, 0);
            final Date nextDate = c.getTime();
            return nextDate;
        }
    });

    /**
     * Text matched by fromString, ignoring case; it is not the constant name.
     */
    private final String label;

    public String getLabel() {
        return label;
    }

    ExperienceRepeat(@NonNull final String label, @NonNull final Cooldown cooldown) {
        this.label = label;
        this.cooldown = cooldown;
    }

    private final Cooldown cooldown;

    /**
     * Matches labels, not constant names: "after1min" gives After1Minute, but "After1Minute"
     * matches no label and, like null, falls back to Never with an error log.
     */
    public static ExperienceRepeat fromString(final String sRepeat) {
        if (sRepeat != null) {
            for (final ExperienceRepeat repeat : ExperienceRepeat.values()) {
                if (sRepeat.equalsIgnoreCase(repeat.getLabel())) {
                    return repeat;
                }
            }
        }

        MLog.e("Unsupported experience repeat value " + sRepeat + "Use never as default");
        return ExperienceRepeat.Never;
    }


    /**
     * A null fire date means never fired, so the current time is returned; Never still returns
     * null once it has fired.
     */
    @Nullable
    public Date nextFireDateIfFiredAt(@Nullable Date date) {
        final Date now = new Date();
        if(date == null) {
            return now;
        }
        return cooldown.nextFireForDate(date);
    }

    /**
     * One implementation per constant; it receives a non-null fire date and may return null to
     * mean no next date.
     */
    private interface Cooldown{

        @Nullable
        Date nextFireForDate(final Date date);
    }
}
