/*
 * Builds a campaign from its JSON config and decides whether it may show an experience now.
 * fromJson parses dates, segment, group, caps and recurrence, resolving ids through the Resolver,
 * then restores the persisted display counter and last display time. isActive checks the date
 * window and recurrence, acceptSegment checks the audience, and evaluateWithTime checks caps and
 * spacing. afterFired records a display and persists the values that evaluateWithTime reads; when
 * the campaign has a CampaignGroup, the group's values decide evaluateWithTime instead.
 */
package com.dortaro.moca.proximity.campaign;

import android.app.Application;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.segments.Segment;
import com.dortaro.moca.segments.evaluation.Evaluator2;
import com.dortaro.moca.utils.AndroidUtils;
import com.dortaro.moca.utils.MOCAUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Campaign {

	private final static String MOCA_CAMPAIGN_ID_KEY = "campaignId";
	private final static String MOCA_CAMPAIGN_CONFIG_KEY = "config";
	private final static String MOCA_CAMPAIGN_CREATED_AT_KEY = "createdAt";
	
	private final static String MOCA_CAMPAIGN_NAME_KEY = "name";
	private final static String MOCA_CAMPAIGN_DESCRIPTION = "description";
	private final static String MOCA_CAMPAIGN_GROUP_KEY = "groupId";
	private final static String MOCA_CAMPAIGN_START_AT_KEY = "startAt";
	private final static String MOCA_CAMPAIGN_END_AT_KEY = "endAt";
	private final static String MOCA_CAMPAIGN_DISPLAY_WAIT_MS_KEY = "displayWaitMs";
	private final static String MOCA_CAMPAIGN_DISPLAY_CAP_KEY = "displayCap";
	private final static String MOCA_CAMPAIGN_SEGMENT_KEY = "segmentId";
	private final static String MOCA_CAMPAIGN_STATUS_KEY = "status";
	private final static String MOCA_CAMPAIGN_RECURRENCE_KEY = "recurrence";
	
	private String _id;
	private String _name;
	private String description;
	private CampaignGroup _group;
	private Date _startAt;
	private Date _endAt;
	private EventRecurrence _recurrence;
	
	private Long _displayWaitTimeMs;
	private Integer _displayCap;
	private Segment _segment;

	/**
	 * Created empty by the constructor; addExperience appends to whichever list setExperiences
	 * last installed.
	 */
	private List<Experience> _experiences; 
	
	/**
	 * Used only to build the Evaluator2 in acceptSegment.
	 */
	private final MOCA.LibContext _libContext;
	
	public Campaign(MOCA.LibContext libContext){
		_libContext = libContext;
		_experiences = new LinkedList<Experience>();
	}
	
	public void addExperience(Experience exp){
		_experiences.add(exp);
	}
	
	public String getId() {
		return _id;
	}
	
	public void setId(String id) {
		this._id = id;
	}
	
	/**
	 * A missing name is replaced by an empty string and stored, so later calls and log messages
	 * never see null.
	 */
	public String getName() {
		if (_name == null){
			_name = "";
		}
		return _name;
	}
	
	public void setName(String name) {
		this._name = name;
	}

	public CampaignGroup getGroup() {
		return _group;
	}
	
	public void setGroup(CampaignGroup group) {
		_group = group;
	}
	
	public Long getDisplayWaitTimeMs() {
		return _displayWaitTimeMs;
	}

	public void setDisplayWaitTimeMs(Long displayWaitTime) {
		_displayWaitTimeMs = displayWaitTime;
	}

	public Integer getDisplayCap() {
		return _displayCap;
	}

	public void setDisplayCap(Integer campaignDisplayCap) {
		_displayCap = campaignDisplayCap;
	}

	public Date getStartAt() {
		return _startAt;
	}

	public void setStartAt(Date startAt) {
		_startAt = startAt;
	}
	
	public Date getEndAt() {
		return _endAt;
	}

	public void setEndAt(Date endAt) {
		_endAt = endAt;
	}
	
	public List<Experience> getExperiences() {
		return _experiences;
	}
	
	public void setExperiences(List<Experience> _experiences) {
		this._experiences = _experiences;
	}
	
	public Segment getSegment() {
		return _segment;
	}
	public void setSegment(Segment segment) {
		_segment = segment;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public EventRecurrence getRecurrence() {
		return _recurrence;
	}

	public void setRecurrence(EventRecurrence recurrence) {
		_recurrence = recurrence;
	}

	/**
	 * Both date bounds are inclusive, since before and after are strict: a time equal to startAt
	 * or endAt is still active. A null bound is not checked, and a recurrence further limits the
	 * result to its days and hours.
	 */
	public boolean isActive(final Date current){
		if (current == null){
			return false;
		}
		boolean active = true;
		if (_startAt != null && current.before(_startAt)){
			active = false;
		}
		if (_endAt != null && current.after(_endAt)){
			active = false;
		}
		if (_recurrence != null && ! _recurrence.accept(current)) {
			active = false;
		}
		return active;
	}
	
	/**
	 * A null libContext yields null instead of a campaign.
	 */
	public static Campaign fromJson(MOCA.LibContext libContext, JSONObject json, Resolver resolver) throws JSONException {
		if (libContext == null){
			return null;
		}
		Campaign campaign = new Campaign(libContext);
		campaign.setId(json.getString(MOCA_CAMPAIGN_ID_KEY));
		JSONObject config = json.getJSONObject(MOCA_CAMPAIGN_CONFIG_KEY);
		
		campaign.setName(config.getString(MOCA_CAMPAIGN_NAME_KEY));
		campaign.setDescription(config.getString(MOCA_CAMPAIGN_DESCRIPTION));
		// Start and end dates are required; an unparseable value aborts the whole campaign with
		// JSONException.
		Date startAt = MOCAUtils.getDateFromStringTimestamp(config.getString(MOCA_CAMPAIGN_START_AT_KEY));
		if (startAt == null){
			throw new JSONException("invalid campaign start date");
		}
		campaign.setStartAt(startAt);
		
		Date endAt = MOCAUtils.getDateFromStringTimestamp(config.getString(MOCA_CAMPAIGN_END_AT_KEY));
		if (endAt == null){
			throw new JSONException("invalid campaign end date");
		}
		campaign.setEndAt(endAt);
		
		// The literal text "null" means no segment, so the campaign targets everyone; any other id
		// must resolve or parsing fails.
		String segmentId = config.getString(MOCA_CAMPAIGN_SEGMENT_KEY);
		if (segmentId != null && !"null".equals(segmentId)){
			Segment segment = resolver.getSegmentById(segmentId);
			if (segment == null){
				throw new JSONException("Invalid segment id " + segmentId);
			}
			campaign.setSegment(segment);
		}
		
		String groupId = config.optString(MOCA_CAMPAIGN_GROUP_KEY);
		if (groupId != null){
			campaign.setGroup(resolver.getCampaignGroupById(groupId));
		}
		
		// Only a positive cap is kept; a missing, zero or negative value leaves the cap null,
		// meaning no display limit.
		int cap = config.optInt(MOCA_CAMPAIGN_DISPLAY_CAP_KEY, -1);
		if (cap > 0){
			campaign.setDisplayCap(cap);
		}
		
		// Likewise only a positive wait is kept, so there is no minimum spacing by default.
		long waitMs = config.optLong(MOCA_CAMPAIGN_DISPLAY_WAIT_MS_KEY, -1);
		if (waitMs > 0){
			campaign.setDisplayWaitTimeMs(waitMs);
		}
		
		JSONObject recurrenceJson = config.optJSONObject(MOCA_CAMPAIGN_RECURRENCE_KEY);
		if (recurrenceJson != null){
			campaign.setRecurrence(EventRecurrence.fromJson(recurrenceJson));
		}
		
		// Must run after setId, because the preference keys are built from the id.
		campaign.loadLastDisplayed();
		
		return campaign;
	}
	
	/**
	 * No segment accepts everyone; an evaluation exception is logged and counts as a rejection.
	 */
	public boolean acceptSegment(){
		boolean accept = false;
		try {
			if (_segment != null) {
				accept = _segment.evaluate(new Evaluator2(_libContext));
			} else {
				accept = true;
			}
		} catch (Exception ex) {
			MLog.e("Segment evaluation error. Assume NO and continue.", ex);
		}
		return accept;
	}
	
	private static final String MOCA_CAMPAIGN_LAST_DISPLAYED_AT = "MOCA_CAMPAIGN_LAST_DISPLAYED_AT/";
	private static final String MOCA_CAMPAIGN_DISPLAY_COUNTER = "MOCA_CAMPAIGN_DISPLAY_COUNTER/";
	
	private long _lastDisplayedAt;
	private long _displayCounter;
	
	/**
	 * Restores what afterFired saved, so caps and waits hold across process restarts; absent
	 * values leave both fields at 0.
	 */
	private void loadLastDisplayed() {
		Application app = MOCA.getApplication();
		long lastDisplayed = AndroidUtils.getSharedLongPreference(app, getLastDisplayedAtKey(), 0);
		if (lastDisplayed > 0){
			_lastDisplayedAt = lastDisplayed;
		}
		long displayCounter = AndroidUtils.getSharedLongPreference(app, getDisplayCounterKey(), 0);
		if (displayCounter > 0) {
			_displayCounter = displayCounter; 
		}
	}
	
	/**
	 * With a group, only the group's cap and wait apply. Otherwise cap 3 with counter 3 returns
	 * false, and a wait of 60000 after a display at 1,000,000 rejects times before 1,060,000. A
	 * campaign never displayed has last time 0, so the wait check passes.
	 */
	public boolean evaluateWithTime(final Date current){
		if (_group != null){
			return _group.evaluateWithTime(current);
		} else {
			if (_displayCap != null && _displayCounter >= _displayCap){
				MLog.w("[Campaign Advanced rules] Experience limit reached for campaign " + getName());
				return false;
			}
			if (_displayWaitTimeMs != null){
				if (current.getTime() < _lastDisplayedAt + _displayWaitTimeMs) { 
					// Integer division: a wait of 1500 ms is reported as 1 second.
					MLog.w("[Campaign Advanced rules] Less than " + (_displayWaitTimeMs / 1000) + " seconds have elapsed since last experience firing." );
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Updates the group first, then the campaign's own counter and time even when grouped; both
	 * are written to shared preferences at once.
	 */
	protected void afterFired(Date firedTime) {
		if (_group != null){
			_group.afterFired(firedTime);
		}
		_lastDisplayedAt = firedTime.getTime();
		_displayCounter ++; 
		Application app = MOCA.getApplication();
		AndroidUtils.putSharedLongPreference(app, getDisplayCounterKey(), _displayCounter);
		AndroidUtils.putSharedLongPreference(app, getLastDisplayedAtKey(), _lastDisplayedAt);
	}
	
	/**
	 * The prefix already ends in a slash, so id "c1" gives "MOCA_CAMPAIGN_LAST_DISPLAYED_AT//c1";
	 * altering this format would stop earlier stored values from being found.
	 */
	private String getLastDisplayedAtKey(){
		return String.format("%s/%s", MOCA_CAMPAIGN_LAST_DISPLAYED_AT, _id);
	}
	
	private String getDisplayCounterKey(){
		return String.format("%s/%s", MOCA_CAMPAIGN_DISPLAY_COUNTER, _id);
	}
}
