/*
 * Builds journeys and their variant nodes from the variants array of a proximity JSON payload.
 * load turns each array entry into a node, resolves it through the proximity data's resolver and
 * groups the ready nodes by campaign id into journeys. It then adds one AnyVariant node for each
 * campaign that has experiences but no ready node. Results are appended to the two collections the
 * caller passes in, which are not cleared here.
 */
package com.dortaro.moca.proximity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dortaro.moca.proximity.campaign.Campaign;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.proximity.helpers.Resolver;
import com.dortaro.moca.proximity.variant.AnyVariant;
import com.dortaro.moca.proximity.variant.Journey;
import com.dortaro.moca.proximity.variant.VariantNode;
import com.dortaro.moca.proximity.variant.VariantNodeFactory;
import com.dortaro.moca.utils.logger.MLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JourneysLoader {

    /**
     * Campaign ids that received at least one ready node in the current load call. It is cleared
     * at the start of load and then decides which experiences need an AnyVariant fallback. Because
     * it is static, all calls share it.
     */
    private static final Collection<String> journeyCampaigns = new ArrayList<>();

    public static void load(@NonNull JSONObject json,
                            @NonNull ProximityData proxData,
                            @NonNull Context context,
                            @NonNull Collection<Journey> journeys,
                            @NonNull Collection<VariantNode> variantNodes) throws JSONException {

        Resolver resolver = proxData.getResolver();
        journeyCampaigns.clear();
        Collection<VariantNode> nodes = createVariantNodes(json.optJSONArray("variants"), context, resolver);
        Map<String, Journey> journeysMap = new HashMap<>();
        // A node joins a journey only after resolveNodes leaves it ready. Otherwise it is logged
        // and left in nodes, so it still reaches variantNodes without belonging to any journey.
        for (VariantNode node: nodes) {
            node.resolveNodes(proxData.getResolver());
            if (node.isReady()) {
                Campaign campaign = node.getCampaign();
                String campaignId = campaign.getId();
                journeyCampaigns.add(campaignId);
                Journey journey = journeysMap.get(campaignId);
                if (journey == null) {
                    journey = new Journey(campaign);
                }
                journey.addNode(node);
                journeysMap.put(campaignId, journey);
            } else {
                MLog.e("Incoherent data. Node with id " + node.getId() + " was" +
                        "not able to initialize properly.");
            }
        }
        List<Experience> experiences = proxData.getExperiences();
        Map<String, List<Experience>> mapExperiences = new HashMap<String, List<Experience>>();
        for (Experience experience : experiences) {
            String campaignId = experience.getCampaignId();
            // Only campaigns with no ready node are collected. For example, with experiences for
            // campaigns A and B and a ready node only for A, only B becomes a key.
            if (!journeyCampaigns.contains(campaignId)) {
                List<Experience> experienceList = mapExperiences.get(campaignId);
                if (experienceList == null) {
                    experienceList = new ArrayList<>();
                }
                experienceList.add(experience);
                mapExperiences.put(campaignId, experienceList);
            }
        }
        // Every key here lacks a ready node, so journeysMap holds no journey for it yet. A new
        // Journey is created and given one AnyVariant built from the campaign's own experience
        // list.
        for (String campaignId : mapExperiences.keySet()) {
            Journey journey = journeysMap.get(campaignId);
            if (journey == null) {
                journey = new Journey(resolver.getCampaignById(campaignId));
            }
            Campaign anyCampaign = resolver.getCampaignById(campaignId);
            AnyVariant anyVariant = new AnyVariant(anyCampaign, context, anyCampaign.getExperiences());
            journey.addNode(anyVariant);
            nodes.add(anyVariant);
            journeysMap.put(campaignId, journey);
        }
        journeys.addAll(journeysMap.values());
        variantNodes.addAll(nodes);
    }

    // JSON loading methods
    private static Collection<VariantNode> createVariantNodes(JSONArray array, Context context, Resolver resolver) throws JSONException {
        ArrayList<VariantNode> nodes = new ArrayList<>();
        if (array == null) {
            return nodes;
        }
        // A missing campaignId key throws here and aborts the whole load. A malformed variant
        // body, by contrast, is only logged and skipped inside loadVariantInNode.
        for (int i=0; i < array.length(); i++) {
            JSONObject variantNode = array.getJSONObject(i);
            loadVariantInNode(context, nodes, variantNode, resolver.getCampaignById(variantNode.getString("campaignId")));
        }
        return nodes;
    }

    private static void loadVariantInNode(Context context, Collection<VariantNode> list, JSONObject json, Campaign campaign) {
        try {
            VariantNode variant = VariantNodeFactory.variantFromJson(json, context, campaign);
            list.add(variant);
        } catch (JSONException e) {
            // Discard the element and continue
            MLog.e("Invalid variant, ignore and continue", e);
        }
    }


}
