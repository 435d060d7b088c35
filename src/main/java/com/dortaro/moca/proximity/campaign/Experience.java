/*
 * Models one proximity experience: a trigger, an action, a repeat rule and an optional segment,
 * owned by a campaign. fromJson builds it from config, resolves its campaign and segment, and
 * reloads the last fire time and any pending delayed fire stored under keys built from its id.
 * evaluateWithTime decides whether it fires, checking in order the trigger, the enabled flags, the
 * campaign, the once-only flag, the cooldown, the segments and any delay. It then fires the
 * action, records and persists the fire time, and notifies the campaign. A delayed trigger
 * schedules an alarm and stores the due time; onDelayTriggerTimeOver runs the evaluation again
 * when the alarm ends.
 */
package com.dortaro.moca.proximity.campaign;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.core.AlarmScheduler;
import com.dortaro.moca.proximity.Action;
import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.Trigger;
import com.dortaro.moca.proximity.action.ActionFactory;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.proximity.trigger.TriggerFactory;
import com.dortaro.moca.segments.Segment;
import com.dortaro.moca.segments.evaluation.Evaluator2;
import com.dortaro.moca.utils.AndroidUtils;
import com.dortaro.moca.utils.MOCAUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Experience {

    /**
     * JSON field names read by fromJson: experienceId, campaignId, trigger and action sit on the
     * top-level object, while name, enabled, repeat, exactlyOnce and segmentId sit inside the
     * config object.
     */
    private static final String MOCA_EXPERIENCE_CREATED_AT = "createdAt";
    private static final String MOCA_EXPERIENCE_CAMPAIGN_ID_KEY = "campaignId";
    private static final String MOCA_EXPERIENCE_SEGMENT_ID_KEY = "segmentId";
    private static final String MOCA_EXPERIENCE_CONFIG_KEY = "config";
    private static final String MOCA_EXPERIENCE_ENABLED_KEY = "enabled";
    private static final String MOCA_EXPERIENCE_REPEAT_KEY = "repeat";
    private static final String MOCA_EXPERIENCE_EXACTLY_ONCE_KEY = "exactlyOnce";
    private static final String MOCA_EXPERIENCE_NAME_KEY = "name";
    private static final String MOCA_EXPERIENCE_ID_KEY = "experienceId";
    /**
     * Preference key pattern whose %s is replaced by the experience id; it holds the "already
     * fired" flag, which is written and cleared only when the repeat is Never.
     */
    private static final String MOCA_EXPERIENCE_FIRE_EXACTLY_ONCE_KEY = "MOCA_EXPERIENCE_FIRE_ONCE/%s";
    private static final String MOCA_EXPERIENCE_TRIGGER_KEY = "trigger";
    private static final String MOCA_EXPERIENCE_ACTION_KEY = "action";

    /**
     * Preference key pattern whose %s is replaced by the id; it holds the last fire time in epoch
     * milliseconds, and a negative value on read means never fired.
     */
    private static final String MOCA_EXPERIENCE_LAST_FIRED_AT_KEY = "MOCA_EXPERIENCE_LAST_FIRED_AT/%s";

    /**
     * Prefix joined to the id to form both the preference key for the pending fire time and the
     * alarm identifier, so scheduling and cancelling refer to the same alarm.
     */
    public static final String SCHEDULED_AT_KEY = "com.mocaplatform.experience.scheduledAt.";

    // scheduledAt = 0 means that no delayed action is pending
    private long _scheduledAt = 0;
    private Trigger _trigger;
    private Action _action;
    private boolean _enabled;
    private ExperienceRepeat _repeat;
    @Nullable
    private Segment _segment;
    private String _id;
    private String _caption;
    private String _campaignId;
    private String _name;
    /**
     * _firedAt and _fired are set together by loadFireData and evaluateWithTime and cleared
     * together by resetFired; _fired without _firedAt is logged as an invalid state in
     * isCoolingDownForDate.
     */
    private Date _firedAt;
    private boolean _fired;


    /**
     * Used without null checks by isEnabled, evaluateWithTime, the segment check and afterFired,
     * which is why fromJson rejects an experience whose campaign id cannot be resolved.
     */
    private Campaign _campaign;

    private final MOCA.LibContext libContext;

    protected Experience(MOCA.LibContext libContext) {
        this.libContext = libContext;
    }

    /**
     * True only when the repeat is Never and the persisted once-only flag is set; other repeat
     * values ignore the flag.
     */
    private boolean isExactlyOneAndHasBeenAlreadyFired() {
        return isExactlyOnce() && alreadyFired();
    }


    /**
     * Reads the once-only flag, defaulting to false when it was never written; afterFired sets it
     * and resetFired clears it.
     */
    private boolean alreadyFired() {
        Application app = MOCA.getApplication();
        final boolean sharedPreference = AndroidUtils.getSharedPreference(app, getExperienceKey(), false);
        return sharedPreference;
    }

    /**
     * Reads the stored epoch milliseconds with -1 as the default, so a missing value, or any
     * negative one, gives null and loadFireData then treats the experience as never fired.
     */
    private Date loadLastFiredAt() {
        Application app = MOCA.getApplication();
        String key = getLastFiredAtKeyKey();
        final long sharedPreference = AndroidUtils.getSharedLongPreference(app, key, -1);
        if (sharedPreference < 0) return null;
        final Date date = new Date(sharedPreference);

        return date;
    }


    public boolean isFired() {
        return _fired;
    }


    /**
     * Clears the in-memory and stored fire time, plus the once-only flag when the repeat is Never,
     * so the next evaluation skips the cooldown and once-only checks; a pending delayed fire is
     * not touched here.
     */
    public void resetFired() {
        _fired = false;
        _firedAt = null;

        final Application sharedContext = MOCA.getApplication();
        if (isExactlyOnce()) {
            AndroidUtils.putSharedPreference(sharedContext, getExperienceKey(), false);
        }
        AndroidUtils.putSharedLongPreference(sharedContext, getLastFiredAtKeyKey(), null);
    }

    /**
     * Runs when the delay alarm ends: logs how many seconds ago the due time passed, then reruns
     * the whole evaluation, where canFireDelayedActionOrScheduleTriggerAlarm finds the due time
     * reached and lets the action fire if every other check still passes.
     */
    void onDelayTriggerTimeOver(Date date, ActionHandler handler) {
        final long seconds = ((System.currentTimeMillis() - _scheduledAt) / 1000);
        MLog.v("Will fire Scheduled experience. Scheduled for " + seconds + " seconds ago");
        evaluateWithTime(date, handler);
    }

    /**
     * Synchronized on the instance, so two evaluations of the same experience run one after
     * another and each sees the fired and schedule state the other left; returns true only when
     * the action actually fired.
     */
    public synchronized boolean evaluateWithTime(Date date, ActionHandler handler) {

        MLog.v("Eval experience ->" + _name);

        // Evaluate trigger before all the other tests.
        // It is possible that this experience should fire
        // later or delayed but the trigger has already changed,
        // meaning now it should be cancelled;
        final Trigger.Status evaluationStatus = _trigger.evaluateWithTime(date);

        switch (evaluationStatus) {

            // A false trigger also cancels a pending delayed fire, since the condition it was
            // waiting on no longer holds.
            case FALSE:
                cancelDelayedTriggerIfAny();
                return false;

            // An unknown status keeps any pending schedule and only skips this round.
            case UNKNOWN:
                return false;

            default:
                // Continue to validation
                break;

        }
        if (!isEnabled(date)) {
            MLog.v("Experience " + getId() + " is not active.");
            return false; // because of snoozing flag or disable flag
        }

        if (!_campaign.evaluateWithTime(date)) {
            MLog.v("	experience snoozed by campaign settings, or disabled...");
            return false;
        }

        // Checked in addition to the cooldown, because the persisted flag stays set even if the
        // stored fire time is missing.
        if (isExactlyOneAndHasBeenAlreadyFired()) {
            MLog.v("Show only once experience. Won't be showed again.");
            return false;
        }

        if (isCoolingDownForDate(date)) {
            // Computed only for the log message; the cooldown decision itself comes from
            // isCoolingDownForDate.
            final Date nextAt = getNextFireDate();
            MLog.v("	experience is cooling down. Will be ready on " + nextAt);
            return false;
        }

        if (!acceptExperienceAndCampaignSegments()) {
            final String segmentName = _segment != null ? _segment.getName() : "(no segment)";
            MLog.v("Experience " + _id + ": User does not belong to segment: " + segmentName);
            return false;
        }

        // Runs after every other check, so an alarm is only scheduled for an experience that would
        // otherwise fire now; returns false while the delay is still running.
        if (!canFireDelayedActionOrScheduleTriggerAlarm(date)) {
            return false;
        }

        // at this point can be either Immediate trigger, or Scheduled trigger time is up,
        // or no delay at all.
        if (!_action.fire(Situation.Proximity, handler)) {
            MLog.v("	");
            return false;
        }

        _fired = true;
        // The fire time is the evaluation date, not the wall clock, and every cooldown is measured
        // from it.
        _firedAt = date;
        afterFired();
        return true;
    }

    /**
     * Scheduled experiences must fire delay fire actions.
     * This methods works in two states:
     * If no schedule alarm has been setup, it will setup a new one
     * If there is an already triggered schedule, it will check the state, and:
     *  -If alarm has not been triggered yet, it will wait.
     *  - If alarm has already timedout, continue to fire action
     *
     * @param date
     * @return TRUE if can fire. FALSE if should wait for time.
     */
    private boolean canFireDelayedActionOrScheduleTriggerAlarm(Date date) {
        // Example: with a 300000 ms delay, a first pass at time 1000000 schedules for 1300000 and
        // returns false; a pass at 1200000 leaves 100000 ms (logged as about 1.67 minutes) and
        // returns false; a pass at 1300000 leaves 0, clears the schedule and returns true.
        final long delayMs = _trigger.getDelayMs();
        if (delayMs <= 0) {
            return true;
        }
        // At this point, trigger has delay.
        if (_scheduledAt == 0) {
            // There is no schedule, so do schedule it
            scheduleActionFireWithDelay(delayMs);
            return false;
        }
        // _scheduledAt is valid date > 0
        final float leftTimeToScheduleTrigger = _scheduledAt - date.getTime();

        // Abort if not yet timedOut
        if (leftTimeToScheduleTrigger > 0) {
            MLog.d("Experience " + _id + " will be fired in " + (leftTimeToScheduleTrigger / (60 * 1000)) + " minutes.");
            return false;
        }
        else {
            MLog.d("Experience " + _id + " will fire now");
            // Reset to 0 before firing, so the next matching trigger starts a fresh delay instead
            // of firing at once again.
            saveAndPersistScheduleAt(0);
            return true;
        }
    }

    /**
     * Both segments are evaluated every time, campaign first, with no short-circuit; the result is
     * true only when both accept.
     */
    public boolean acceptExperienceAndCampaignSegments() {
        final boolean segmentCamp = _campaign.acceptSegment();
        final boolean segmentExp = acceptSegment();
        final boolean segmentResult = segmentCamp && segmentExp;
        return segmentResult;
    }

    private boolean acceptSegment() {
        // if no segment is assigned, then always TRUE
        if (_segment == null)
            return true;

        // Any exception during segment evaluation is logged and counted as no match, so the
        // experience does not fire.
        try {
            final boolean evalResult = _segment.evaluate(new Evaluator2(this.libContext));
            MLog.v("Eval segment '" + _segment.getName() + "' :" + (evalResult ? "match segment" : "does NOT match segment"));
            return evalResult;
        }
        catch (Exception e) {
            MLog.e("Segment evaluation error. Assume NO and continue.", e);
            return false;
        }
    }


    /*
     * scheduled a delayed task to check again experience after given time
     */
    public void scheduleActionFireWithDelay(final long delayMs) {
        // The due time is counted from the current wall clock, not from the evaluation date; the
        // alarm bundle carries this experience's id under the experienceId key.
        final Application app = this.libContext.getApplication();
        final Bundle params = new Bundle();
        params.putString(Experience.MOCA_EXPERIENCE_ID_KEY, getId());

        AlarmScheduler.scheduleBroadcastOnce(app, getScheduledAtKey(), params, delayMs);
        saveAndPersistScheduleAt(System.currentTimeMillis() + delayMs);

        final long seconds = delayMs / 1000;
        final String msg = "Experience " + _id + " will fire in " + seconds + " seconds";
        MLog.d(msg);
    }

    /**
     * Acts only when a fire is pending (_scheduledAt above 0): it cancels the alarm under the same
     * key and stores 0.
     */
    private void cancelDelayedTriggerIfAny() {
        if (_scheduledAt > 0) {
            final String msg = "Cancelling delayed trigger for Experience " + getId() + ". Trigger not valid anymore.";
            MLog.d(msg);

            AlarmScheduler.cancelBroadcast(this.libContext.getApplication(), getScheduledAtKey());
            saveAndPersistScheduleAt(0);
        }
    }

    /**
     * Keeps the field and the stored value equal; 0 means nothing pending.
     */
    private void saveAndPersistScheduleAt(final long scheduledAt) {
        _scheduledAt = scheduledAt;

        final Application app = this.libContext.getApplication();
        AndroidUtils.putSharedLongPreference(app, getScheduledAtKey(), scheduledAt);
    }

    /**
     * Returns 0, meaning nothing pending, when no value has been stored for this id.
     */
    private long getPersistedScheduledAtIfAny() {
        final Application app = this.libContext.getApplication();
        final long persistedScheduleAt = AndroidUtils.getSharedLongPreference(app, getScheduledAtKey(), 0);
        return persistedScheduleAt;
    }

    private String getScheduledAtKey() {
        return SCHEDULED_AT_KEY + getId();
    }


    /**
     * Only an experience with both a fired flag and a fire time can cool down. Never blocks for
     * good after the first fire until resetFired, Immediately blocks for 1 second, and any repeat
     * value not listed blocks.
     */
    private boolean isCoolingDownForDate(Date date) {
        if (_fired && _firedAt == null) {
            MLog.e("Invalid Experience state. FireAt is null, but experience is marked as fired.");
        }
        if (!_fired) return false;
        if (_firedAt == null) return false;
        switch (_repeat) {
            case Never:
                return true;

            case After1Minute:
                return isCoolingDownForCooldownSeconds(date, 60);

            case After1Hour:
                return isCoolingDownForCooldownSeconds(date, 60 * 60);

            case Immediately:
                return isCoolingDownForCooldownSeconds(date, 1);


            case After3Minutes:
                return isCoolingDownForCooldownSeconds(date, 3 * 60);

            case After5Minutes:
                return isCoolingDownForCooldownSeconds(date, 5 * 60);

            case After15Minutes:
                return isCoolingDownForCooldownSeconds(date, 15 * 60);

            case After30Minutes:
                return isCoolingDownForCooldownSeconds(date, 30 * 60);

            case After2Hours:
                return isCoolingDownForCooldownSeconds(date, 2 * 60 * 60);

            case After4Hours:
                return isCoolingDownForCooldownSeconds(date, 4 * 60 * 60);

            case After8Hours:
                return isCoolingDownForCooldownSeconds(date, 8 * 60 * 60);

            case After12Hours:
                return isCoolingDownForCooldownSeconds(date, 12 * 60 * 60);

            case After24Hours:
                return isCoolingDownForCooldownSeconds(date, 24 * 60 * 60);

            case After1Day:
                return isCoolingDownForCooldownDays(date, 1);

            case After2Days:
                return isCoolingDownForCooldownDays(date, 2);

            case After3Days:
                return isCoolingDownForCooldownDays(date, 3);

            case After5Days:
                return isCoolingDownForCooldownDays(date, 5);

            case After1Week:
                return isCoolingDownForCooldownWeeks(date, 1);

            case After2Weeks:
                return isCoolingDownForCooldownWeeks(date, 2);

            case After1Month:
                return isCoolingDownForCooldownMonths(date, 1);

            case After2Months:
                return isCoolingDownForCooldownMonths(date, 2);

            default:
                MLog.w("Experience repeat frequency not supported " + _repeat);
                return true;
        }

    }

    /**
     * Example: for After1Hour, a fire at 10:00:00 gives a next start of 11:00:00, so a date of
     * 10:59:59 is still cooling down and 11:00:00 is not.
     */
    private boolean isCoolingDownForCooldownSeconds(Date date, final long cooldown) {

        if(_firedAt != null){
            final long nextStarTime = _firedAt.getTime() + (cooldown * 1000);
            return (date.getTime() < nextStarTime);
        }
        return false;
    }

    private boolean isCoolingDownForCooldownDays(Date date, final long cooldown) {
        // Cools down while the day count that MOCAUtils.daysSinceEraBetween gives from the fire
        // time to the date is below the cooldown; the week and month variants below follow the
        // same rule with their own counts.
        return (_firedAt != null) && (MOCAUtils.daysSinceEraBetween(_firedAt, date) < cooldown);
    }

    private boolean isCoolingDownForCooldownWeeks(Date date, final long cooldown) {
        return (_firedAt != null) && (MOCAUtils.weeksSinceEraBetween(_firedAt, date) < cooldown);
    }

    private boolean isCoolingDownForCooldownMonths(Date date, final long cooldown) {
        return (_firedAt != null) && (MOCAUtils.monthsSinceEraBetween(_firedAt, date) < cooldown);
    }


    /**
     * Gives the current time when never fired and null for Never; in this class it is used only
     * for logging.
     */
    @Nullable
    public Date getNextFireDate(){
        return _repeat.nextFireDateIfFiredAt(_firedAt);
    }

    /**
     * Needs _firedAt already set. Stores the once-only flag when the repeat is Never, always
     * stores the fire time, then passes the same time to the campaign's afterFired.
     */
    private void afterFired() {
        final Application sharedContext = MOCA.getApplication();
        if (isExactlyOnce()) {
            AndroidUtils.putSharedPreference(sharedContext, getExperienceKey(), true);
        }
        AndroidUtils.putSharedLongPreference(sharedContext, getLastFiredAtKeyKey(), _firedAt.getTime());
        _campaign.afterFired(_firedAt);

    }

    /**
     * Needs _id, since the key holds the id; fromJson calls it last, after setId.
     */
    private void loadFireData() {
        _firedAt = loadLastFiredAt();
        _fired = _firedAt != null;
    }

    private String getExperienceKey() {
        return String.format(MOCA_EXPERIENCE_FIRE_EXACTLY_ONCE_KEY, _id);
    }

    private String getLastFiredAtKeyKey() {
        return String.format(MOCA_EXPERIENCE_LAST_FIRED_AT_KEY, _id);
    }


    /**
     * Uses the in-memory fired flag: an exactly-once experience that has fired contributes
     * nothing, and any other one contributes its trigger's resource keys while it is enabled at
     * the current time.
     */
    public List<String> getTriggerResourceIdsIfActive() {
        List<String> list = new ArrayList<String>();

        final boolean activeFired = !isFired() || !isExactlyOnce();
        if (isEnabled(new Date()) && activeFired) {
            list.addAll(_trigger.getResourceKeys());
        }

        return list;
    }

    /******************* Getters / SETTERS				************ */

    public String getId() {
        return _id;
    }

    /**
     * Rejects an empty id, then reloads the stored due time for that id. A stored time already in
     * the past stays set, so the next evaluation with a delayed trigger fires at once. Must run
     * before any scheduling, because every key depends on the id.
     */
    public void setId(@NonNull String id) {
        if (id.isEmpty()) {
            throw new IllegalArgumentException("Invalid experience id. Id cannot be empty");
        }

        this._id = id;
        this._scheduledAt = getPersistedScheduledAtIfAny();
        final long currentTime = System.currentTimeMillis();
        final long timeLeft = _scheduledAt - currentTime; // negative is time expired
        if (_scheduledAt == 0) {
            // nothing scheduled
        }
        else if (timeLeft > 0) {
            MLog.e("Will be triggered in " + (timeLeft / 1000) + " seconds");
        }
        else {
            MLog.e("Time for _scheduleAt is up. It expired :" + (timeLeft / 1000) + " seconds ago");
        }
    }

    public Segment getSegment() {
        return _segment;
    }

    protected void setSegment(Segment _segment) {
        this._segment = _segment;
    }

    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public String getCaption() {
        return _caption;
    }

    public void setCaption(String _caption) {
        this._caption = _caption;
    }

    public String getCampaignId() {
        return _campaignId;
    }


    private void setCampaignId(String _campaignId) {
        this._campaignId = _campaignId;
    }

    public Trigger getTrigger() {
        return _trigger;
    }


    public void setTrigger(Trigger _trigger) {
        this._trigger = _trigger;
    }

    public Action getAction() {
        return _action;
    }


    public void setAction(Action _action) {
        this._action = _action;
    }

    @Deprecated
    public boolean isEnabled() {
        return isEnabled(new Date());
    }

    public boolean isEnabled(Date date) {
        // Needs both the campaign to be active at that date and the experience's own enabled flag.
        return _campaign.isActive(date) && _enabled;
    }


    public void setEnabled(boolean _enabled) {
        this._enabled = _enabled;
    }

    public boolean isExactlyOnce() {
        // Exactly-once is not a separate field; it holds only when the repeat is Never.
        return (this._repeat == ExperienceRepeat.Never);
    }

    public Campaign getCampaign() {
        return _campaign;
    }


    public void setCampaign(Campaign _campaign) {
        this._campaign = _campaign;
    }


    /* JSON Helpers */

    public static Experience fromJson(final MOCA.LibContext libContext, JSONObject json, Resolver resolver) throws JSONException {
        // Throws JSONException when any required key is missing (experienceId, campaignId, config
        // with name and enabled, trigger, action), when the campaign id does not resolve, or when
        // a given segment id does not resolve.
        Experience m = new Experience(libContext);

        // required props
        final String experienceId = json.getString(MOCA_EXPERIENCE_ID_KEY);
        m.setId(experienceId);

        final String campaignId = json.getString(MOCA_EXPERIENCE_CAMPAIGN_ID_KEY);
        m.setCampaignId(campaignId);
        final Campaign campaign = resolver.getCampaignById(campaignId);
        if (campaign == null) {
            throw new JSONException("Campaign Id " + campaignId + " is not valid. Ignoring experience " + experienceId);
        }
        else {
            m.setCampaign(campaign);
        }

        JSONObject config = json.getJSONObject(MOCA_EXPERIENCE_CONFIG_KEY);
        m.setName(config.getString(MOCA_EXPERIENCE_NAME_KEY));

        m.setEnabled(config.getBoolean(MOCA_EXPERIENCE_ENABLED_KEY));

        // A repeat label, matched by ExperienceRepeat.fromString with Never as the result for
        // unknown text, wins. Without one, exactlyOnce decides, defaulting to true: true gives
        // Never and false gives After1Minute.
        final String optRepeat = config.optString(MOCA_EXPERIENCE_REPEAT_KEY, null);
        if (optRepeat != null) {
            final ExperienceRepeat repeat = ExperienceRepeat.fromString(optRepeat);
            m.setRepeat(repeat);
        }
        else {
            // Fallback to the boolean flag
            final boolean exactlyOnce = config.optBoolean(MOCA_EXPERIENCE_EXACTLY_ONCE_KEY, true);
            if (exactlyOnce) {
                m.setRepeat(ExperienceRepeat.Never);
            }
            else {
                m.setRepeat(ExperienceRepeat.After1Minute);
            }
        }

        final String segmentId = config.optString(MOCA_EXPERIENCE_SEGMENT_ID_KEY, null);
        // The literal text "null" counts as no segment, as does a missing key.
        if (segmentId != null && !"null".equals(segmentId)) {
            final Segment segment = resolver.getSegmentById(segmentId);
            if (segment == null) {
                throw new JSONException("Invalid segment id " + segmentId);
            }

            m.setSegment(segment);
        }

        final JSONObject optTrigger = json.getJSONObject(MOCA_EXPERIENCE_TRIGGER_KEY);
        final Trigger trigger = TriggerFactory.triggerFromJson(optTrigger, resolver);
        m.setTrigger(trigger);


        // resolve action
        Action action = ActionFactory.actionFromJson(json.getJSONObject(MOCA_EXPERIENCE_ACTION_KEY));
        // The action is linked back to this experience before it is stored.
        action.assignExperience(m);
        m.setAction(action);

        // Runs last so the persisted fire time is loaded under the id already set.
        m.loadFireData();

        return m;
    }

    public void print(PrintStream out) {
        print(out, 0);
    }

    public void print(PrintStream out, int indentation) {


        out.print("Experience " + _id);
    }

    @Override
    public String toString() {
        return "MOCAExperience { " + getName() + " }";
    }

    public ExperienceRepeat getRepeat() {
        return _repeat;
    }

    private void setRepeat(ExperienceRepeat repeat) {
        this._repeat = repeat;
    }

    @Override
    public boolean equals(Object o) {
        // Compares configuration only (id, enabled flag, name, caption, campaign id, trigger,
        // action, segment, repeat), not fire state, schedule or the campaign object. Needs a
        // non-null _id and _trigger. hashCode uses only id and trigger, both compared here, so
        // equal experiences hash the same.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Experience that = (Experience) o;

        if (_enabled != that._enabled) return false;
        if (!_id.equals(that._id)) return false;
        if (_name != null ? !_name.equals(that._name) : that._name != null)
            return false;
        if (_caption != null ? !_caption.equals(that._caption) : that._caption != null)
            return false;
        if (_campaignId != null ? !_campaignId.equals(that._campaignId) : that._campaignId != null)
            return false;

        if (!_trigger.equals(that._trigger)) return false;
        if (!_action.equals(that._action)) return false;
        if (_segment != null ? !_segment.equals(that._segment) : that._segment != null)
            return false;

        return _repeat == that._repeat;

    }

    @Override
    public int hashCode() {
        int result = _id.hashCode();
        result = 31 * result + _trigger.hashCode();
        return result;
    }

    public Date getFiredAt() {
        return _firedAt;
    }

}
