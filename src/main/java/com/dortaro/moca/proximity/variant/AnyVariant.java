/*
 * Groups a campaign's experiences under one root node that fires on any of their trigger
 * resources. The constructor indexes experiences by trigger id, resolveNodes marks the node ready
 * as a root, subscribeForEventsIfActive registers every indexed id and then walks into linked
 * nodes, and fire evaluates the experiences indexed under the id that arrived.
 */
package com.dortaro.moca.proximity.variant;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.campaign.Campaign;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.campaign.JourneyManager;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.utils.logger.MLog;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class AnyVariant extends VariantNode {

    private boolean ready = false;
    /**
     * Maps a trigger resource id to the experiences listening for it; an experience with several
     * ids sits in several sets, and one with no active ids is not indexed.
     */
    private final Map<String, Collection<Experience>> resourceKeyExperienceMap = new HashMap<>();


    public AnyVariant(@NonNull Campaign campaign, @NonNull Context context, @NonNull Iterable<Experience> experiences) {
        super(campaign, context, campaign.getId(), null);

        // Build index of experiences by trigger resource id
        for(Experience experience: experiences) {
            for(String triggerResourceId: experience.getTriggerResourceIdsIfActive()) {
                // The set is created for the first experience seen with an id and reused
                // afterwards, so experiences sharing an id collect in one set.
                Collection<Experience> triggerExperiences = resourceKeyExperienceMap.get(triggerResourceId);
                if (triggerExperiences == null) {
                    triggerExperiences = new HashSet<>();
                }

                triggerExperiences.add(experience);
                resourceKeyExperienceMap.put(triggerResourceId, triggerExperiences);
            }
        }

    }

    @Override
    public void resolveNodes(Resolver resolver) {
        // This node's id was set to the campaign id in the constructor, so this looks up the
        // owning campaign.
        campaign = resolver.getCampaignById(getId());

        // A null source makes isRootNode true, which is how Journey.addNode puts this node in its
        // root list.
        sourceNode = null;

        ready = true;
    }

    @Override
    public Collection<Experience> getTargetExperiences() {
        Collection<Experience> allExperiences = new HashSet<>();

        // Merging into one set means an experience indexed under two ids is returned once.
        for (Collection<Experience> experiences : resourceKeyExperienceMap.values()) {
            allExperiences.addAll(experiences);
        }

        return allExperiences;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void subscribeForEventsIfActive(JourneyManager journeyManager, Map<String, VariantNode> linkedNodes) {
        // Subscribe to resource ids
        journeyManager.subscribeToEventBus(resourceKeyExperienceMap.keySet(), this);

        // Subscribe to nested nodes
        for (Experience experience: getActiveExperiences()) {
            // Linked nodes are keyed by the experience they follow, so each active experience
            // opens at most one child node.
            VariantNode node = linkedNodes.get(experience.getId());
            if (node != null) {
                node.subscribeForEventsIfActive(journeyManager, linkedNodes);
            }
        }
    }

    @Override
    public boolean fire(Date now, ActionHandler actionHandler, String resourceId) {
        Collection<Experience> experiences = resourceKeyExperienceMap.get(resourceId);
        if (experiences == null) {
            MLog.e(
                "Variant "  + getId() +
                " called for resourceKey: " + resourceId + ". " +
                "However, this variant does not contain any experience that expects this  resourceKey. This should not happen.");
            return false;
        }

        boolean anyExperienceFired = false;
        for(Experience e: experiences) {
            // The non-short-circuit |= evaluates every experience for the id; if the first returns
            // true, the second is still evaluated and the result stays true.
            anyExperienceFired |= e.evaluateWithTime(now, actionHandler);
        }

        return anyExperienceFired;

    }

    @Override
    public Collection<Experience> getActiveExperiences() {
        // No fired check is applied here, so every indexed experience counts as active.
        return getTargetExperiences();
    }


}
