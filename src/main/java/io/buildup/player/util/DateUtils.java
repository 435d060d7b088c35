/*
 * String and millisecond conversions, each built on a new SimpleDateFormat per call. Parsers read
 * ISO 8601 text with or without milliseconds and a numeric offset, then print the time of day in
 * the device's default zone or calendar dates in UTC. Parse failures give an empty string or 0
 * (most are logged), while formatDate and formatDateLong give null. The parse methods reuse
 * helpers such as msToTime and formatDateToEEEDDMMM, so the helpers' zone choice passes through to
 * their results.
 */
package io.buildup.player.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	
	private static final String HH_MM_FORMAT = "HH:mm";
	private static final String YYYY_MM_DD_FORMAT = "yyyy-MM-dd";
	/**
	 * The Z pattern takes a numeric offset such as +0000, and that offset decides the parsed
	 * instant.
	 */
	private static final String ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
	public static final String ISO8601_FORMAT_OTHER = "yyyy-MM-dd'T'HH:mm:ssZ";
	private static final String COMPLETE_DATE_FORMAT = "dd MMMM, HH:mm";
	private static final String ALMOST_COMPLETE_DATE_FORMAT = "dd MMM, HH:mm";

	public static final String DD_MM_YYYY_FORMAT = "dd/MM/yyyy";
	public static final String DD_MMMM_YYYY_FORMAT = "dd MMMM yyyy";
	public static final String EEE_DD_MMM_FORMAT = "EEE dd MMM";

	/**
	 * Uses the device's default zone; a null argument fails on unboxing.
	 */
	public static String msToTime(final Long time){
		
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat(HH_MM_FORMAT);
		
		String dateFormatted = format.format(date);
		
		return dateFormatted;
	}

	public static String msToDayCompleteFormat(final Long time){

		Date date = new Date(time);

		SimpleDateFormat format = new SimpleDateFormat(COMPLETE_DATE_FORMAT);

		String dateFormatted = format.format(date);

		return dateFormatted;
	}

	public static String msToDayAlmostCompleteFormat(final Long time){

		Date date = new Date(time);

		SimpleDateFormat format = new SimpleDateFormat(ALMOST_COMPLETE_DATE_FORMAT);

		String dateFormatted = format.format(date);

		return dateFormatted;
	}

	/**
	 * Adds calendar days in the default zone, so across a daylight saving change the result is not
	 * exactly n times 86,400,000 ms.
	 */
	public static Long addDaysToMs(final Long actualTime, final int daysToAdd){

		if(daysToAdd <= 0){
			return actualTime;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(actualTime);
		calendar.add(Calendar.DATE,daysToAdd);

		Long date = calendar.getTimeInMillis();

		return date;
	}

	public static String msToDateComplete(final Long time){
		
		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat(ISO8601_FORMAT_OTHER);
		
		String dateFormatted = format.format(date);
		
		return dateFormatted;
	}

	/**
	 * Same text as msToDateComplete, but always printed with a +0000 offset.
	 */
	public static String msToDateCompleteUTC(final Long time){

		Date date = new Date(time);
		SimpleDateFormat format = new SimpleDateFormat(ISO8601_FORMAT_OTHER);

		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		format.setTimeZone(timeZoneUTC);

		String dateFormatted = format.format(date);

		return dateFormatted;
	}
	
	public static String parseDateToHHmm(final String date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO8601_FORMAT);
		String dateString = "";
		
		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		simpleDateFormat.setTimeZone(timeZoneUTC);
		
		// The offset in the text sets the instant, and msToTime then prints it in the device zone,
		// so T10:30:00.000+0000 shows 12:30 on a device two hours ahead of UTC.
		try {
			long ms = simpleDateFormat.parse(date).getTime();
			dateString = msToTime(ms);
		} catch (ParseException e) {
			Log.e("ParseError", e.getMessage());
		}
		
		return dateString;
	}

	public static String parseDateToHHmmOther(final String date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO8601_FORMAT_OTHER);
		String dateString = "";

		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		simpleDateFormat.setTimeZone(timeZoneUTC);

		try {
			long ms = simpleDateFormat.parse(date).getTime();
			dateString = msToTime(ms);
		} catch (ParseException e) {
			Log.e("ParseError", e.getMessage());
		}

		return dateString;
	}
	
	public static String parseDateToDDMMYYYY(final String date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO8601_FORMAT_OTHER);
		String dateString = "";

		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		simpleDateFormat.setTimeZone(timeZoneUTC);

		try {
			// The day is printed in UTC, so an input at 23:30-0200 shows the following UTC day.
			dateString = formatDateToDDMMYYYY(simpleDateFormat.parse(date));
		} catch (ParseException e) {
			Log.e("ParseError", e.getMessage());
		}

		return dateString;
	}

	/**
	 * Differs from parseDateToEEEDDMMM only in expecting no milliseconds.
	 */
	public static String parseDateToEEEDDMMMOther(final String date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO8601_FORMAT_OTHER);
		String dateString = "";

		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		simpleDateFormat.setTimeZone(timeZoneUTC);

		try {
			dateString = formatDateToEEEDDMMM(simpleDateFormat.parse(date));
		} catch (ParseException e) {
			Log.e("ParseError", e.getMessage());
		}

		return dateString;
	}

	public static String parseDateToEEEDDMMM(final String date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO8601_FORMAT);
		String dateString = "";

		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		simpleDateFormat.setTimeZone(timeZoneUTC);

		try {
			dateString = formatDateToEEEDDMMM(simpleDateFormat.parse(date));
		} catch (ParseException e) {
			Log.e("ParseError", e.getMessage());
		}

		return dateString;
	}

	/**
	 * Needs milliseconds in the text; the day and month name are printed in UTC in the default
	 * locale.
	 */
	public static String parseDateToDDMMMMYYYY(final String date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO8601_FORMAT);
		String dateString = "";

		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		simpleDateFormat.setTimeZone(timeZoneUTC);

		try {
			dateString = formatDateToDDMMMMYYYY(simpleDateFormat.parse(date));
		} catch (ParseException e) {
			Log.e("ParseError", e.getMessage());
		}

		return dateString;
	}

	/**
	 * Expects milliseconds in the text; input that matches only ISO8601_FORMAT_OTHER fails and
	 * returns 0.
	 */
	public static long parseDateToMs(final String date){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ISO8601_FORMAT);
		long milisecond = 0;

		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		simpleDateFormat.setTimeZone(timeZoneUTC);

		try {
			// A failed parse leaves 0, which cannot be told apart from the epoch itself.
			milisecond = simpleDateFormat.parse(date).getTime();
		} catch (ParseException e) {
			Log.e("ParseError", e.getMessage());
		}

		return milisecond;
	}
	
	/**
	 * Formats date string to cope with user locale
	 * 
	 * If String is empty or cannot be parsed returns null
	 */
	public static String formatDate(String dateString, Context context){
		// Parses yyyy-MM-dd as midnight in the device zone and prints it in the system's long date
		// format.
		if(TextUtils.isEmpty(dateString))
			return null;

		SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_DD_FORMAT);
		Date date;
		try {
			date = format.parse(dateString);
			String dateFormatted = android.text.format.DateFormat.getLongDateFormat(context).format(date);
			return dateFormatted;
		} catch (ParseException e) {
		}
		return null; 
	}
	
	public static String formatDateLong(String hourDate, Context context){
		if(TextUtils.isEmpty(hourDate))
			return null;

		SimpleDateFormat format = new SimpleDateFormat(ISO8601_FORMAT_OTHER);
		Date date;
		try {
			// Parsed without setting a zone; the weekday, date and year come from the platform
			// DateUtils, and the time comes from formatDateToTime, e.g. "…, 09:05".
			date = format.parse(hourDate);
			String dateFormatted = android.text.format.DateUtils.formatDateTime(context,
					date.getTime(), android.text.format.DateUtils.FORMAT_SHOW_DATE
					| android.text.format.DateUtils.FORMAT_SHOW_YEAR
					| android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY);
			dateFormatted += ", " + formatDateToTime(date);
			return dateFormatted;
		} catch (ParseException e) {
		}
		return null; 
	}
	
	public static String formatDateToTime(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		String hourString;
		String minuteString;
		String time;
		// Zero-pads both fields to two digits, so 9 h 5 min gives "09:05"; the calendar uses the
		// device zone.
		if(calendar.get(Calendar.HOUR_OF_DAY) >= 10)
			hourString = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		else
			hourString = "0" + calendar.get(Calendar.HOUR_OF_DAY);

		if(calendar.get(Calendar.MINUTE) >= 10)
			minuteString = String.valueOf(calendar.get(Calendar.MINUTE));
		else
			minuteString = "0" + calendar.get(Calendar.MINUTE);

		time = hourString + ":" + minuteString;

		return time;
	}

	/**
	 * The three formatDateTo* methods print in UTC, unlike formatDateToTime.
	 */
	public static String formatDateToDDMMYYYY(Date date){
		SimpleDateFormat format = new SimpleDateFormat(DD_MM_YYYY_FORMAT);

		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		format.setTimeZone(timeZoneUTC);

		return format.format(date);
	}

	public static String formatDateToDDMMMMYYYY(Date date){
		SimpleDateFormat format = new SimpleDateFormat(DD_MMMM_YYYY_FORMAT);

		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		format.setTimeZone(timeZoneUTC);

		return format.format(date);
	}

	public static String formatDateToEEEDDMMM(Date date){
		SimpleDateFormat format = new SimpleDateFormat(EEE_DD_MMM_FORMAT);

		TimeZone timeZoneUTC = TimeZone.getTimeZone("UTC");
		// It will set UTC time zone to sdf
		format.setTimeZone(timeZoneUTC);

		return format.format(date);
	}

	public static long formatDateStringToMs(String date){
		SimpleDateFormat format = new SimpleDateFormat(HH_MM_FORMAT);
		long ms = 0;

		try {
			// HH:mm parses onto the epoch day in the device zone, so "01:00" gives 3,600,000 only
			// in UTC and 0 on a device one hour ahead; failures also give 0.
			Date events = format.parse(date);
			ms = events.getTime();
		} catch (ParseException e) {
		}

		return ms;
	}
}
