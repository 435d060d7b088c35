/*
 * Restricts a campaign to certain weekdays and hours. fromJson fills each set from an optional
 * JSON int array, and accept checks a date against both using the default time zone through
 * Calendar. equals and hashCode compare the two sets, null-aware.
 */
package com.dortaro.moca.proximity.campaign;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventRecurrence implements Serializable{

	private static final long serialVersionUID = -899784998365146567L;
	
	/**
	 * Null means any day; values follow Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday.
	 */
	private Set<Integer> daysOfWeek;
	/**
	 * Null means any hour; values are 0 to 23 as in Calendar.HOUR_OF_DAY.
	 */
	private Set<Integer> hoursOfDay;
	
	/**
	 * Returns days of week as defined in Java Calendar class (Calendar.SUNDAY, Calendar.MONDAY, etc.).
	 */
	public Set<Integer> getDaysOfWeek() {
		return daysOfWeek;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((daysOfWeek == null) ? 0 : daysOfWeek.hashCode());
		result = prime * result
				+ ((hoursOfDay == null) ? 0 : hoursOfDay.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EventRecurrence other = (EventRecurrence) obj;
		if (daysOfWeek == null) {
			if (other.daysOfWeek != null)
				return false;
		} else if (!daysOfWeek.equals(other.daysOfWeek))
			return false;
		if (hoursOfDay == null) {
			if (other.hoursOfDay != null)
				return false;
		} else if (!hoursOfDay.equals(other.hoursOfDay))
			return false;
		return true;
	}

	public void setDaysOfWeek(Set<Integer> daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}
	
	/**
	 * Return hours of day in 24 hours format.
	 */
	public Set<Integer> getHoursOfDay() {
		return hoursOfDay;
	}

	public void setHoursOfDay(Set<Integer> hoursOfDay) {
		this.hoursOfDay = hoursOfDay;
	}

	/**
	 * A null set is skipped, but an empty set rejects every date. A Monday at 14:30 with
	 * daysOfWeek {2} and hoursOfDay {14} is accepted, while 15:00 that day is not.
	 */
	public boolean accept(Date date){
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(date);
		if (this.daysOfWeek != null){
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			if (!daysOfWeek.contains(dayOfWeek)){
				return false;
			}
		}
		if (this.hoursOfDay != null){
			int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
			if (!hoursOfDay.contains(hourOfDay)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A missing array leaves its set null, so that field is not restricted.
	 */
	public static EventRecurrence fromJson(JSONObject recurrenceJson) throws JSONException{
		EventRecurrence result = new EventRecurrence();
		JSONArray jsonArray = recurrenceJson.optJSONArray("daysOfWeek");
		if (jsonArray != null){
			result.setDaysOfWeek(parseIntArray(jsonArray));
		}
		jsonArray = recurrenceJson.optJSONArray("hoursOfDay");
		if (jsonArray != null){
			result.setHoursOfDay(parseIntArray(jsonArray));
		}
		return result;
	}
	
	/**
	 * Duplicates collapse in the set; an entry that can't be read as an int throws JSONException
	 * and aborts parsing.
	 */
	private static Set<Integer> parseIntArray(JSONArray jsonArray) throws JSONException{
		Set<Integer> result = new HashSet<Integer>();
		int len = jsonArray.length();
		for (int i = 0; i < len; i++){
			result.add(jsonArray.getInt(i));
		}
		return result;
	}
}
