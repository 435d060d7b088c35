/*
 * Base for the nodes of a journey graph, each tied to a campaign and identified by id. The shared
 * lifecycle is construction, resolveNodes to turn config ids into experiences,
 * subscribeForEventsIfActive to register trigger ids and recurse into linked nodes, and fire when
 * one of those ids arrives.
 */
package com.dortaro.moca.proximity.variant;

import android.content.Context;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.campaign.Campaign;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.campaign.JourneyManager;
import com.dortaro.moca.proximity.helpers.Resolver;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VariantNode {

    protected Campaign campaign;
    private Map<? extends String, ? extends Experience> activeDescendantExperiences;
    private final String id;

    /**
     * Experience that must fire before this node; null means the node is a root.
     */
    protected Experience sourceNode;

    /**
     * Parsed variant settings; AnyVariant passes null because it builds from experiences directly.
     */
    protected final JSONObject config;
    /**
     * Used by RandomVariant to read and write its stored choice in shared preferences.
     */
    protected Context context;


    VariantNode(Campaign campaign, Context context, String id, JSONObject config) {
        this.campaign = campaign;
        this.id = id;
        this.config = config;
        this.context = context;
    }

    public abstract void resolveNodes(Resolver resolver) throws JSONException;
    public abstract Collection<Experience> getTargetExperiences();
    public abstract boolean isReady();
    public abstract void subscribeForEventsIfActive(JourneyManager journeyManager, Map<String, VariantNode> linkedNodes);
    public abstract boolean fire(Date now, ActionHandler actionHandler, String resourceKey);
    public abstract Collection<Experience> getActiveExperiences();

    public Experience getSourceNode() {return sourceNode;}

    public String getId() { return id; }

    public Campaign getCampaign() { return campaign; }

    public boolean isRootNode() { return sourceNode == null; }

}
