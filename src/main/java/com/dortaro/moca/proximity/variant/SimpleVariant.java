/*
 * Links one source experience to one fixed target experience with a delay. resolveNodes looks up
 * both experiences and the delay from the config; subscribeForEventsIfActive registers the
 * target's trigger ids once the source has fired and then walks into the node linked from the
 * target; fire evaluates the target only after the source has fired and the delay has passed.
 */
package com.dortaro.moca.proximity.variant;

import android.content.Context;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.campaign.Campaign;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.campaign.JourneyManager;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleVariant extends VariantNode {

    private Experience targetExperience;
    /**
     * Milliseconds after the source fires; stays 0 until resolveNodes reads it.
     */
    private long delayMs = 0L;

    public static SimpleVariant fromJson(Campaign campaign, Context context, JSONObject json) throws JSONException {
        String variantId = json.getString("variantId");
        JSONObject config = json.getJSONObject("config");

        return new SimpleVariant(campaign, variantId, config, context);
    }

    private SimpleVariant(Campaign campaign, String id, JSONObject config, Context context) {
        super(campaign, context, id, config);
    }

    @Override
    public void resolveNodes(Resolver r) throws JSONException  {
        sourceNode = r.getExperienceById(config.optString("sourceId"));
        // targetId and delayMs are required, since getString and getLong throw JSONException when
        // either is missing, while sourceId may be absent.
        targetExperience = r.getExperienceById(config.getString("targetId"));
        delayMs = config.getLong("delayMs");
    }

    @Override
    public List<Experience> getTargetExperiences() {
        return Collections.singletonList(targetExperience);
    }

    @Override
    public boolean isReady() {
        // Readiness rests only on having a campaign and a resolved target, with no separate flag
        // set by resolveNodes.
        return campaign != null && targetExperience != null;
    }

    @Override
    public void subscribeForEventsIfActive(JourneyManager journeyManager, Map<String, VariantNode> linkedNodes) {

        // If the source node has not fired yet, no listeners must be added.
        if (sourceNode != null && !sourceNode.isFired()) {
            return;
        }

        // Skips subscription when the target could not be resolved.
        if (targetExperience == null) {
            return;
        }

        // Register the resource event subscriptions
        Iterable<String> triggerResourceKeys = targetExperience.getTriggerResourceIdsIfActive();
        journeyManager.subscribeToEventBus(triggerResourceKeys, this);

        // Fetch any node linked to the target experience and subscribe for its events too.
        VariantNode linkedNode = linkedNodes.get(targetExperience.getId());
        if (linkedNode != null) {
            linkedNode.subscribeForEventsIfActive(journeyManager, linkedNodes);
        }
    }

    @Override
    public boolean fire(Date now, ActionHandler actionHandler, String resourceKey) {
        // The && keeps the target from being evaluated while the source is unfired or the delay is
        // still running.
        return isNodeReadyToBeFired(now) && targetExperience.evaluateWithTime(now, actionHandler);
    }

    @Override
    public Collection<Experience> getActiveExperiences() {
        // Empty until the target has fired.
        if (targetExperience.isFired()) {
            return Collections.singleton(targetExperience);
        }
        return Collections.emptyList();
    }

    private boolean isNodeReadyToBeFired(Date now) {

        // A root node has no source, so it fires as soon as its target's trigger arrives;
        // returning here also keeps sourceNode from being dereferenced below.
        if (isRootNode()) {
            return true;
        }

        // If the source node is not yet fired, this node is not ready to be fired
        if (!sourceNode.isFired()) {
            return false;
        }

        // Check delays.
        Date sourceFireDate = sourceNode.getFiredAt();
        Date readyToFireDate = new Date(sourceFireDate.getTime() + delayMs);

        // Ready from the due instant inclusive: source fired at t=2000 ms with delayMs 3000 is
        // ready at 5000 and not at 4999.
        return !now.before(readyToFireDate);
    }

}
