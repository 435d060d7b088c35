/*
 * Base for actions whose payload is a per-language string map, read from the JSON "content" object
 * or passed in directly. getContent picks the entry keyed by the default locale's display language
 * and falls back to the "default" entry, and getUrl builds on that result. Background alert text
 * follows a similar lookup over the "bgAlert" map, ending at a fixed English sentence.
 */
package com.dortaro.moca.proximity.action;

import android.support.annotation.Nullable;

import com.dortaro.moca.proximity.campaign.Experience;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContentAction extends BaseAction {

    /**
     * Language-keyed payload strings; "default" is the fallback key.
     */
    private final Map<String, String> _content;
    /**
     * Captured once at construction, so it holds whatever the "default" entry was at that moment.
     */
    private String _defaultContent;
    private final Map<String, String> _bgAlert;

    protected ContentAction(Experience experience,
                            final Map<String, String> content) {
        super(experience);
        _content = content;
        _defaultContent = _content.get("default");
        _bgAlert = new HashMap<>();
    }

    protected ContentAction(final JSONObject actionJson) throws JSONException {
        _content = new HashMap<>();

        // A missing "content" object makes getJSONObject throw, so construction fails; every value
        // is read as a string.
        JSONObject content = actionJson.getJSONObject("content");
        if (content!=null) {
            Iterator<String> i = content.keys();
            while (i.hasNext()) {
                final String key = i.next();
                _content.put(key, content.getString(key));
            }
        }
        _defaultContent = _content.get("default");
        _bgAlert = new HashMap<>();
        // bgAlert is optional: when it is absent getJSONObject throws, and the catch stores a
        // fallback instead of failing construction.
        try {
            content = actionJson.getJSONObject("bgAlert");
            if (content!=null) {
                Iterator<String> i = content.keys();
                while (i.hasNext()) {
                    final String key = i.next();
                    _bgAlert.put(key, content.getString(key));
                }
            }
        } catch (Exception ex) {
            // When bgAlert was absent the map is still empty here, so getBackgroundAlert falls
            // through to getDefaultBackgroundAlert and that text is stored under "default".
            _bgAlert.put("default", getBackgroundAlert());
        }
    }

    @Override
    @Nullable
    public Object getContent() {
        if (_content != null) {
            // The key is the language's display name, e.g. "English" for an English default
            // locale, so only content keys in that form are picked; otherwise the "default" entry
            // is returned.
            String dl = Locale.getDefault().getDisplayLanguage();
            if (dl==null) {
                dl = "en";
            }
            String localized = _content.get(dl);
            if (localized!=null) {
                return localized;
            }
        }

        return _defaultContent;
    }

    @Nullable
    protected String getUrl() {
        Object rawContent = getContent();
        if (rawContent == null) {
            return null;
        }
        // Parsing only checks the string: on success the URL's string form is returned and on
        // failure the raw text, so the result is null only when getContent is null.
        try {
            return new URL(rawContent.toString()).toString();
        } catch (Exception ex) {
            return rawContent.toString();
        }
    }

    @Override
    public String getBackgroundAlert() {
        if (_bgAlert != null) {
            String dl = Locale.getDefault().getDisplayLanguage();
            if (dl==null) {
                dl = "en";
            }
            String localized = _bgAlert.get(dl);
            if (localized != null) {
                return localized;
            }
            // Unlike getContent, this also consults an explicit "default" key before the built-in
            // sentence.
            localized = _bgAlert.get("default");
            if (localized != null) {
                return localized;
            }
        }
        return getDefaultBackgroundAlert();
    }

    public String getDefaultBackgroundAlert() {
        return "You have new content available. See it now?";
    }

}
