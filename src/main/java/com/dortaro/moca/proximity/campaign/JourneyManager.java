/*
 * Connects event-bus resource keys to the journey variant nodes that wait for them, and fires
 * those nodes when an event arrives. The constructor copies the journeys from the proximity data,
 * hands this manager to each journey through subscribeToEvents, then logs how many valid journeys
 * and active experiences were loaded. subscribeToEventBus fills the key-to-nodes map and registers
 * this manager on the bus. handleEventForResourceKey reads that map, fires every node for the key
 * and, if any fired, subscribes the journeys again and updates exit monitoring. Delayed
 * experiences arrive separately as intents and are looked up by id through the proximity data's
 * resolver.
 */
package com.dortaro.moca.proximity.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAEventBus;
import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.ProximityData;
import com.dortaro.moca.proximity.ProximityManager;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.proximity.variant.Journey;
import com.dortaro.moca.proximity.variant.VariantNode;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class JourneyManager implements MOCAEventBus.EventSubscriber {


    /**
     * Maps each event resource key to the set of nodes waiting on it. The field initializer runs
     * before the constructor body, so the map is ready before subscribeVariants hands this manager
     * to the journeys.
     */
    private final Map<String, Collection<VariantNode>> resourceIdVariantMap = new HashMap<>();
    private final ActionHandler handler;
    private final ProximityData proximityData;
    private final Collection<Journey> journeys;
    public JourneyManager(@NonNull ProximityData proximityData, @NonNull ActionHandler handler) {
        this.handler = handler;
        this.proximityData = proximityData;
        // The journeys are copied into a CopyOnWriteArrayList, whose iterators work on a snapshot,
        // so a loop over them is not disturbed if the list changes meanwhile.
        this.journeys = new CopyOnWriteArrayList<>(proximityData.getJourneys());
        subscribeVariants();
        logActiveJourneysAndExperiences();
    }


    private void logActiveJourneysAndExperiences() {
        // Log the active journeys and experiences loaded into memory.

        int activeExperiences = 0;
        int activeJourneys = 0;

        for (Journey journey : journeys) {
            // Only valid journeys are counted. For example, three journeys where one is invalid
            // and the others report 2 and 1 active experiences log 2 journeys and 3 experiences.
            if (journey.isValid()) {
                activeJourneys++;
                activeExperiences += journey.getActiveExperiencesCount();
            }
        }

        MLog.d("Journey Manager initialized with %d Active Journeys and %d Active Experiences.", activeJourneys, activeExperiences);
    }

    private void subscribeVariants() {
        Collection <Journey> journeysLocal = journeys;
        for (Journey journey : journeysLocal) { // Can be running on background threads so must take a local reference
            journey.subscribeToEvents(this);
        }
    }


    /**
     * Subscribes the given node to each of the given event resource keys.
     */

    public void subscribeToEventBus(Iterable<String> eventResourceKeys, VariantNode childNode) {
        for (String eventResourceKey : eventResourceKeys) {
            subscribeToEventBus(eventResourceKey, childNode);
        }
    }



    /**
     * Adds the node to the set for the key and creates the set on first use. Because the set is a
     * HashSet, adding a node that is already present for that key leaves the set unchanged. The
     * bus subscription is made on every call, including for keys seen before.
     */
    public void subscribeToEventBus(String eventResourceKey, VariantNode childNode) {
        Collection<VariantNode> nodes = resourceIdVariantMap.get(eventResourceKey);
        if (nodes == null) {
            nodes = new HashSet<>();
        }
        nodes.add(childNode);
        resourceIdVariantMap.put(eventResourceKey, nodes);
        MOCAEventBus.subscribe(eventResourceKey, this);
    }


    @Override
    public void handleEventForResourceKey(String eventResourceKey) {

        // Keys that never went through subscribeToEventBus have no entry, so the method only logs
        // and returns.
        Collection<VariantNode> variantNodeCollection = resourceIdVariantMap.get(eventResourceKey);

        if (variantNodeCollection == null) {
            MLog.d("No variant found listening to resource Key " + eventResourceKey);
            return;
        }


        /**
         * Calling Variant's fire() for each/ any valid experience.
         */
        boolean firedAny = false;
        // Every node for the key is tried, with no stop at the first success, so one event can
        // fire several nodes. Each call gets its own current Date.
        for (VariantNode variant : variantNodeCollection) {
            if (variant.fire(new Date(), handler, eventResourceKey)) {
                firedAny = true;
            }
        }
        if (firedAny) {
            subscribeVariants(); // Subscribe any nodes that became reachable after the fire
            onPostFire();
        }
    }

    /**
     * This method perform necessary actions after an experience has been fired.
     */
    private void onPostFire() {
        // The proximity manager comes from the global library context, so that context must be set
        // up before any node fires.
        ProximityManager proximityManager = MOCA.getLibContext().getProximityManager();
        proximityManager.setExitRegionsIfNecessary();
        proximityManager.setExitWifiBeacons();
    }


    /**
     * This method is used to trigger a timed experience.
     */
    public void handleDelayedActionTrigger(@NonNull final Intent intent) {
        Resolver resolver = this.proximityData.getResolver();

        String action = intent.getAction();
        if (action == null) {
            MLog.e("Invalid NULL action");
            return;
        }


        // Only intents whose action starts with the scheduled-experience prefix are accepted. The
        // prefix may be followed by any suffix.
        if (!action.startsWith("com.mocaplatform.experience.scheduledAt.")) {
            MLog.e("Intent is not related to Delayed experiences triggering. Rejecting intent.");
            return;
        }



        final Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            MLog.wtf("Intent does not contain any experience information.Cannot trigger delayed experience");
            return;
        }

        // The extra key is the same string as ActionCentral.EXPERIENCE_ID_INTENT_KEY.
        String experienceId = extras.getString("experienceId");
        if (experienceId == null || experienceId.isEmpty()) {
            MLog.wtf("Received a delay trigger action with invalid action Id");
            return;
        }

        // The lookup fails when the experience is no longer in the resolver's data. The trigger is
        // then dropped with only a log entry.
        Experience experience = resolver.getExperienceById(experienceId);
        if (experience == null) {
            MLog.e("Experience Id " + experienceId + " not found. \n\t This could happen if the content was deleted from MOCA while waiting to be triggered");
            return;
        }
        experience.onDelayTriggerTimeOver(new Date(), handler);
    }

    /**
     * Removes this manager from the event bus. The key-to-nodes map is left as it is.
     */
    public void unsubscribeAll() {
        MOCAEventBus.unsubscribe(this);
    }
}
