/*
 * Chooses one target experience among weighted links and keeps that choice across runs.
 * resolveNodes reads the source and links from the config, sums the weights, then loads the stored
 * choice for this variant or rolls a new one and stores it; only after that does isReady turn
 * true. Subscriptions and firing then use that one selected link, and firing also waits until the
 * source experience has fired and the link's delay has passed.
 */
package com.dortaro.moca.proximity.variant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.campaign.Campaign;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.campaign.JourneyManager;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.AndroidUtils;
import com.dortaro.moca.utils.logger.MLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RandomVariant extends VariantNode {

    /**
     * One parsed link: its target, its delay after the source fires, and its share of the roll.
     * Negative delay or weight throws JSONException, so the parse in resolveNodes fails as a
     * whole.
     */
    static class WeightedLink {

        @NonNull
        private final Experience target;
        private final int delayMs;
        private final long weight;

        WeightedLink(@NonNull Experience target, int delayMs, long weight) throws JSONException {
            this.target = target;
            if (delayMs < 0) {
                throw new JSONException("Link delay cannot be negative.");
            }
            this.delayMs = delayMs;
            if (weight < 0) {
                throw new JSONException("Link Weights cannot be negative");
            }
            this.weight = weight;
        }

        @NonNull
        Experience getTargetExperience() {
            return target;
        }

        int getDelayMs() {
            return delayMs;
        }

        long getWeight() {
            return weight;
        }
    }

    /**
     * Sum of the weights in linksWeightList, kept in step as links are added or replaced; it
     * bounds the dice roll.
     */
    private int totalWeight = 0;
    private boolean ready;
    private Map<String, WeightedLink> linksWeightList;
    /**
     * Set once in resolveNodes through loadSelectedLinkIfAny and read by subscription, firing and
     * getTargetExperiences.
     */
    private WeightedLink selectedLink;

    @Override
    @SuppressLint("UseSparseArrays")
    public void resolveNodes(Resolver resolver) throws JSONException {
        // sourceId is optional; when the resolver finds no experience, sourceNode stays null and
        // the node is a root that fires without waiting.
        sourceNode = resolver.getExperienceById(config.optString("sourceId"));

        // TreeMap keeps the links in a stable order (by experience id) during rolling.
        linksWeightList = new TreeMap<>();
        // Extract the links & weights array
        JSONArray linksJson = config.getJSONArray("links");
        for (int i = 0; i < linksJson.length(); i++) {
            JSONObject linkJson = linksJson.getJSONObject(i);
            Experience target = resolver.getExperienceById(linkJson.getString("targetId"));
            if (target == null) {
                throw new JSONException("Invalid variant. Source or target experience is null.");
            }

            int weight = linkJson.getInt("weight");
            int delayMs = linkJson.getInt("delayMs");
            WeightedLink weightedLink = new WeightedLink(target, delayMs, weight);

            // A repeated targetId replaces the earlier link, so its weight is taken back out
            // first; for links a:3 then a:5 the total ends at 5, not 8.
            WeightedLink previousLink = linksWeightList.put(target.getId(), weightedLink);
            if (previousLink != null) {
                totalWeight -= (int) previousLink.getWeight();
            }
            totalWeight += weight;
        }

        // Checked before loadSelectedLinkIfAny because Random.nextInt throws
        // IllegalArgumentException for a bound of zero.
        if (this.totalWeight == 0) {
            throw new JSONException("Total weight for the variant is zero");
        }

        // Must run after the links map is complete, since both the stored-id lookup and the roll
        // read it.
        loadSelectedLinkIfAny();

        ready = true;
    }

    private RandomVariant(Campaign campaign, String id, JSONObject config, Context context) {
        super(campaign, context, id, config);
    }

    public static VariantNode fromJson(Campaign campaign, Context context, JSONObject json) throws JSONException {
        String variantId = json.getString("variantId");
        JSONObject config = json.getJSONObject("config");

        return new RandomVariant(campaign, variantId, config, context);
    }

    @Override
    public List<Experience> getTargetExperiences() {
        // A one-element list holding the selected link's target, which fire reads with get(0).
        return Collections.singletonList(getTargetLink().getTargetExperience());
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void subscribeForEventsIfActive(JourneyManager journeyManager, Map<String, VariantNode> linkedNodes) {

        // If the source node has not fired yet, no listeners must be added.
        if (sourceNode != null && !sourceNode.isFired()) {
            return;
        }

        // Null only when no link could be selected.
        if (selectedLink == null) {
            MLog.wtf("RandomVariant was not able to determine what experience to fire. This is a bug. Please report it to support@sdk-vendor.example and include the following information: \n " +
                "VariantId: " + getId());
            return;
        }
        Experience targetExperience = selectedLink.getTargetExperience();

        // Register the resource event subscriptions
        Iterable<String> triggerResourceKeys = targetExperience.getTriggerResourceIdsIfActive();
        // Only the selected target's trigger ids are subscribed, so events for unselected links
        // never reach this node.
        journeyManager.subscribeToEventBus(triggerResourceKeys, this);

        // Fetch any node linked to the target experience and subscribe for its events too.
        VariantNode linkedNode = linkedNodes.get(targetExperience.getId());
        if (linkedNode != null) {
            linkedNode.subscribeForEventsIfActive(journeyManager, linkedNodes);
        }
    }

    private WeightedLink getTargetLink() {
        if (selectedLink == null) {
            MLog.wtf("unable to determine random link");
        }
        return selectedLink;
    }

    @Override
    public boolean fire(Date now, ActionHandler actionHandler, String resourceId) {

        // Guards the state before resolveNodes has run, when the total is still 0.
        if (this.totalWeight <= 0) {
            MLog.e("Invalid total weight. Cannot fire RandomVariant");
            return false;
        }

        if (!isNodeReadyToBeFired(now)) {
            MLog.d("Variant " + getId() + " is not ready to be fired.");
            return false;
        }

        Experience selectedTargetExperience = getTargetExperiences().get(0);
        if (selectedTargetExperience == null) {
            MLog.wtf("RandomVariant was not able to determine what experience to fire. This is a bug. Please report it to support@sdk-vendor.example and include the following information: \n " +
                "VariantId: " + getId());
            return false;
        }

        return selectedTargetExperience.evaluateWithTime(now, actionHandler);
    }

    @Override
    public Collection<Experience> getActiveExperiences() {
        List<Experience> activeExperiences = new ArrayList<>();

        for (Experience experience: getTargetExperiences()) {
            // The list stays empty until the selected target has fired.
            if (experience.isFired()) {
                activeExperiences.add(experience);
            }
        }

        return activeExperiences;
    }


    private boolean isNodeReadyToBeFired(Date now) {
        if (sourceNode == null) {
            return true;
        }

        // If the source node is not yet fired, this node is not ready to be fired
        if (!sourceNode.isFired()) {
            return false;
        }

        // Check delays.
        Date sourceFireDate = sourceNode.getFiredAt();
        // The delay comes from the selected link, so different links under one source can wait
        // different times.
        int delayMs = getTargetLink().delayMs;
        Date readyToFireDate = new Date(sourceFireDate.getTime() + delayMs);

        // Ready from the due instant on: with the source fired at t=1000 ms and a 5000 ms delay,
        // now=6000 is ready and now=5999 is not.
        return !now.before(readyToFireDate);
    }

    private WeightedLink randomizeAndPersistTargetExperience() {
        WeightedLink selectedTargetExperience = getExperienceForDiceRollResult(rollDice());
        // The choice is stored right away so later runs reuse it instead of rolling again.
        persistSelectedExperienceId(selectedTargetExperience.getTargetExperience().getId());

        return selectedTargetExperience;
    }

    /**
     * The range 1..totalWeight matches the cumulative sums in getExperienceForDiceRollResult,
     * which compare with <=.
     */
    private int rollDice() {
        // A roll happens only when no usable choice was stored yet.
        Random random = new Random();
        // Upper bound is exclusive; shift the result into 1..totalWeight
        return random.nextInt(totalWeight) + 1;
    }

    private WeightedLink getExperienceForDiceRollResult(int rollResult) {
        long sum = 0;
        // Adds weights in id order until the sum reaches the roll; for a:2 and b:3 (total 5),
        // rolls 1–2 pick a and 3–5 pick b. A zero-weight link is never picked, since the sum does
        // not grow at it.
        for (WeightedLink link : linksWeightList.values()) {
            sum += link.getWeight();
            if (rollResult <= sum) {
                return link;
            }
        }

        // This should never happen
        MLog.wtf("No experience matched after rolling the dice. This should never happen!.");
        return null;
    }

    private void loadSelectedLinkIfAny() {
        String persistKey = this.getPersistKey();
        // The key holds the variant id, so each variant keeps its own stored choice in shared
        // preferences.
        String previousSelectedExperienceId = AndroidUtils.getSharedStringPreference(context, persistKey, null);
        if (previousSelectedExperienceId == null) {
            // If no target was found already, randomize.
            selectedLink = randomizeAndPersistTargetExperience();
        } else {
            // An unknown stored id causes a new roll.
            selectedLink = this.linksWeightList.get(previousSelectedExperienceId);
            if (selectedLink == null) {
                selectedLink = randomizeAndPersistTargetExperience();
            }
        }
    }

    private void persistSelectedExperienceId(String selectedExperienceId) {
        AndroidUtils.putSharedPreference(context,this.getPersistKey(), selectedExperienceId);

    }

    private String getPersistKey() {
        return "moca.expFromRandomVariant-" + getId();
    }

}
