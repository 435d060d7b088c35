/*
 * Shows a wallet card whose location is the localized content URL, tagged with the card provider
 * parsed at construction. Firing first passes BaseAction's handler check, then calls
 * didFiredShowCard with the URL and provider. Only "google-wallet" and "apple-passbook", in any
 * letter case, are accepted; any other value stops construction.
 */
package com.dortaro.moca.proximity.action;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.campaign.Experience;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCardAction extends ContentAction {
    private final CardProvider _provider;

    protected ShowCardAction(Experience experience, Map<String, String> content) {
        super(experience, content);
        // In this form the provider is read from the same map as the localized content, so
        // "cardProvider" is also a content entry.
        final String rawProvider = content.get("cardProvider");
        if ("google-wallet".equalsIgnoreCase(rawProvider)) {
            _provider = CardProvider.GoogleWallet;
        } else if ("apple-passbook".equalsIgnoreCase(rawProvider)) {
            _provider = CardProvider.ApplePassbook;
        } else {
            throw new IllegalArgumentException("Invalid card provider " + rawProvider);
        }
    }

    public ShowCardAction(JSONObject actionJson) throws JSONException {
        // ContentAction parsing runs first, so a missing "content" object fails before the
        // provider is checked.
        super(actionJson);
        String rawProvider = actionJson.getString("cardProvider");
        if (rawProvider == null) {
            throw new JSONException("Expected card provider key");
        }
        // For example "Apple-Passbook" matches here and yields ApplePassbook.
        if ("apple-passbook".equalsIgnoreCase(rawProvider)) {
            _provider = CardProvider.ApplePassbook;
        } else if ("google-wallet".equalsIgnoreCase(rawProvider)) {
            _provider = CardProvider.GoogleWallet;
        } else {
            throw new JSONException("Unsupported Card Provider " + rawProvider);
        }
    }

    @Override
    public boolean fire(Situation situation, ActionHandler actionHandler) {
        boolean fired = super.fire(situation, actionHandler);
        if (fired) {
            String card = getUrl();
            if (card!=null) {
                actionHandler.didFiredShowCard(situation, this, card, _provider);
            } else {
                Log.w("Action", "Fired show card with invalid URL");
            }
        }
        return fired;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getCaption() {
        // For GoogleWallet this gives "show googlewallet card".
        return "show " + _provider.name().toLowerCase() + " card";
    }
}
