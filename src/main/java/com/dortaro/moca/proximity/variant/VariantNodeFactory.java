/*
 * Builds a variant node from JSON by reading the @type string inside its config object and handing
 * the whole JSON to the matching fromJson.
 */
package com.dortaro.moca.proximity.variant;

import android.content.Context;

import com.dortaro.moca.proximity.campaign.Campaign;
import com.dortaro.moca.utils.logger.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class VariantNodeFactory {

    private static final String TYPE = "@type";
    private static final String RANDOM_VARIANT = "RandomVariant";
    private static final String SIMPLE_VARIANT = "SimpleVariant";

    public static VariantNode variantFromJson(JSONObject json, Context context, Campaign campaign) throws JSONException {
        // A missing config or @type throws JSONException rather than returning null.
        JSONObject config = json.getJSONObject("config");
        String type = config.getString(TYPE);

        switch(type) {
            case SIMPLE_VARIANT: {
                return SimpleVariant.fromJson(campaign, context, json);
            }

            case RANDOM_VARIANT: {
                return RandomVariant.fromJson(campaign, context, json);
            }

            default:
                MLog.e("Variant node of type " + type + " not supported by this version of SDK");
                // Unknown types give null; Journey.addNode logs and ignores a null node.
                return null;
        }
    }
}
