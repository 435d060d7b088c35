/*
 * Holds the variant nodes of one campaign: a single root node plus child nodes keyed by the id of
 * the experience that must fire before them. subscribeToEvents starts at the root, which pulls in
 * children from the links map, and getActiveExperiencesCount reports how many campaign experiences
 * are enabled at the current time.
 */
package com.dortaro.moca.proximity.variant;

import com.dortaro.moca.proximity.campaign.Campaign;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.campaign.JourneyManager;
import com.dortaro.moca.utils.logger.MLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Journey {

    /**
     * Keyed by source experience id, so a second node with the same source replaces the first.
     */
    private final Map<String, VariantNode> links = new HashMap<>();
    private final List<VariantNode> rootNodes = new ArrayList<>();
    private final Campaign campaign;

    public Journey(Campaign campaign) {
        this.campaign = campaign;
    }

    public String getId() {
        return this.campaign.getId();
    }

    public void addNode(VariantNode node) {
        if (node == null){
            MLog.e("Attempted to add a null node.");
            return;
        }

        if (node.isRootNode()) {
            if (!rootNodes.isEmpty()) {
                MLog.e("Journey cannot have two root nodes!");
            }
            // A second root is still stored after the log, which makes isValid return false.
            rootNodes.add(node);
        } else {
            Experience sourceNode = node.getSourceNode();
            if (sourceNode == null) {
                MLog.e("Source node cannot be null!, ignoring node");
                return;
            }
            // Non-root nodes are reachable only through this map, looked up by the experience id
            // their parent targets.
            links.put(sourceNode.getId(), node);
        }
    }

    public boolean isValid() {
        return rootNodes.size() == 1;
    }

    public void subscribeToEvents(JourneyManager journeyManager) {
        Date now = new Date();

        // An inactive campaign subscribes nothing and logs nothing.
        if (!this.campaign.isActive(now)) {
            return;
        }

        if (!isValid()) {
            MLog.e("Journey not valid. Cannot subscribe for events.");
            return;
        }

        // The root alone is started here; every other node is reached by the root recursing
        // through links.
        VariantNode root = rootNodes.get(0);
        root.subscribeForEventsIfActive(journeyManager, links);
    }

    public int getActiveExperiencesCount() {
        Date now = new Date();

        // If campaign is no longer valid, there aren't any active experiences.
        if (!this.campaign.isActive(now)) {
            return 0;
        }

        int activeCount = 0;
        for (Experience experience: this.campaign.getExperiences()) {
            if (experience.isEnabled(now)) {
                activeCount++;
            }
        }

        return activeCount;
    }
}
