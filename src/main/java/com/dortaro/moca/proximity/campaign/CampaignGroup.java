/*
 * Holds a display cap and minimum wait shared by a set of campaigns, plus the persisted counter
 * and last display time they draw on. fromJson reads the id and config, then loads the stored
 * values keyed by that id. Campaign delegates evaluateWithTime to the group and calls afterFired
 * after each display, which increments the counter and saves both values to shared preferences.
 */
package com.dortaro.moca.proximity.campaign;

import android.app.Application;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.AndroidUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.msgpack.annotation.NotNullable;

public class CampaignGroup {

	private final static String MOCA_CAMPAIGN_GROUP_ID_KEY = "groupId";
	private final static String MOCA_CAMPAIGN_GROUP_CONFIG_KEY = "config";
	
	private final static String MOCA_CAMPAIGN_GROUP_DISPLAY_WAIT_MS_KEY = "displayWaitMs";
	private final static String MOCA_CAMPAIGN_GROUP_DISPLAY_CAP_KEY = "displayCap";
	
	private Long _displayWaitTimeMs;
	private Integer _displayCap;
	private String _id;
		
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
	
	public String getId() {
		return _id;
	}
	
	public void setId(String id) {
		this._id = id;
	}
	
	public static CampaignGroup fromJson(@NotNullable JSONObject json, Resolver resolver) throws JSONException {
		CampaignGroup group = new CampaignGroup();
		group.setId(json.getString(MOCA_CAMPAIGN_GROUP_ID_KEY));
		JSONObject config = json.getJSONObject(MOCA_CAMPAIGN_GROUP_CONFIG_KEY);
		
		// Unlike Campaign, a cap of 0 is kept here, so evaluateWithTime then returns false from
		// the first call on; only a missing or negative cap means no limit.
		int cap = config.optInt(MOCA_CAMPAIGN_GROUP_DISPLAY_CAP_KEY, -1);
		if (cap >= 0){
			group.setDisplayCap(cap);
		}
		
		// Only a positive wait is kept; otherwise displays are not spaced.
		long waitMs = config.optLong(MOCA_CAMPAIGN_GROUP_DISPLAY_WAIT_MS_KEY, -1);
		if (waitMs > 0){
			group.setDisplayWaitTimeMs(waitMs);
		}
		
		// Runs after setId because the keys embed the id.
		group.loadLastDisplayed();
		
		return group;
	}
	
	
	/**
	 * Format patterns filled with the group id: "g7" gives
	 * "MOCA_CAMPAIGN_GROUP_DISPLAY_COUNTER/g7"; changing them hides previously stored values.
	 */
	private static final String MOCA_CAMPAIGN_GROUP_LAST_DISPLAYED_AT_KEY = "MOCA_CAMPAIGN_GROUP_LAST_DISPLAYED_AT/%s";
	private static final String MOCA_CAMPAIGN_GROUP_DISPLAY_COUNTER_KEY = "MOCA_CAMPAIGN_GROUP_DISPLAY_COUNTER/%s";
	
	private long _lastDisplayedAt;
	private long _displayCounter;
	
	private String getLastDisplayedAtKey(){
		return String.format(MOCA_CAMPAIGN_GROUP_LAST_DISPLAYED_AT_KEY, _id);
	}
	
	private String getDisplayCounterKey(){
		return String.format(MOCA_CAMPAIGN_GROUP_DISPLAY_COUNTER_KEY, _id);
	}
	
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
	 * Cap 2 with counter 2 returns false; a wait of 30000 after a display at 500,000 rejects times
	 * before 530,000. A group never displayed starts at time 0.
	 */
	public boolean evaluateWithTime(final Date current){
		if (_displayCap != null && _displayCounter >= _displayCap){
			return false;
		}
		if (_displayWaitTimeMs != null){
			if (current.getTime() < _lastDisplayedAt + _displayWaitTimeMs) { 
				return false;
			}
		}
		return true;
	}
	
	/**
	 * The counter is incremented and saved on every call, so the cap counts displays across
	 * restarts.
	 */
	protected void afterFired(Date firedTime){
		_lastDisplayedAt = firedTime.getTime();
		_displayCounter ++; 
		Application app = MOCA.getApplication();
		AndroidUtils.putSharedLongPreference(app, getDisplayCounterKey(), _displayCounter);
		AndroidUtils.putSharedLongPreference(app, getLastDisplayedAtKey(), _lastDisplayedAt);
	}
}
