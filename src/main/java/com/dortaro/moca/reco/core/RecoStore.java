/*
 * Persists recommendation state in the app's default SharedPreferences. Keys are a root prefix
 * plus either just a name (global keys) or the user id, category and key name. Public getters and
 * setters only build the key and call private load and save helpers. Each helper catches any
 * exception, logs it and goes on with the default value or without saving. Sets, strings, ints and
 * booleans use native preference types; score maps and reco lists are stored as JSON text.
 */
package com.dortaro.moca.reco.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.utils.logger.MLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class RecoStore {

    /**
     * Prefix of every key written here, joined to the other parts with dots.
     */
    private static final String ROOT_KEY = "moca.reco.v1";

    /**
     * Part of every user key, so stores with different user ids see separate values.
     */
    private final String userId;
    private final String category;

    /**
     * Category stays null, and makeUserKey then appends the text null in its place.
     */
    public RecoStore(@NonNull String userId) {
        this.userId = userId;
        this.category = null;
    }

    /**
     * Category comes first here, unlike the one-argument form that takes only the user id.
     */
    public RecoStore(@NonNull String category, @NonNull String userId) {
        this.category = category;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Categories use a global key, so the same set is read whatever the user id or category of
     * this store.
     */
    public Set<String> getCategories() {
        return loadStringSet(makeGlobalKey("categories"));
    }

    public void setCategories(@NonNull Set<String> categories) {
        saveStringSet(makeGlobalKey("categories"), categories);
    }

    public Set<String> getStringSet(@NonNull String key) {
        return loadStringSet(makeUserKey(key));
    }

    public void setStringSet(@NonNull String key, @NonNull Set<String> value) {
        saveStringSet(makeUserKey(key), value);
    }

    /**
     * Each typed getter reads the user key and falls back to defaultValue when the key is absent
     * or reading throws.
     */
    public String getStringProperty(@NonNull String key, String defaultValue) {
        return loadStringProperty(makeUserKey(key), defaultValue);
    }

    public void setStringProperty(@NonNull String key, String value) {
        saveStringProperty(makeUserKey(key), value);
    }

    public int getIntProperty(@NonNull String key, int defaultValue) {
        return loadIntProperty(makeUserKey(key), defaultValue);
    }

    public void setIntProperty(@NonNull String key, int value) {
        saveIntProperty(makeUserKey(key), value);
    }

    public boolean getBoolProperty(@NonNull String key, boolean defaultValue) {
        return loadBoolProperty(makeUserKey(key), defaultValue);
    }

    public void setBoolProperty(@NonNull String key, boolean value) {
        saveBoolProperty(makeUserKey(key), value);
    }


    public Map<String, Double> getScoreMap(@NonNull String key) {
        return loadScoreMap(makeUserKey(key));
    }

    /**
     * A missing key returns a fresh empty HashSet; a stored set may be the preferences' own
     * instance, which should not be modified in place.
     */
    private Set<String> loadStringSet(String key) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            return pref.getStringSet(key, new HashSet<String>());
        } catch (Exception e) {
            MLog.e("Load reco string set failed. Continue with default", e);
            return new HashSet<>();
        }
    }

    private void saveStringSet(String key, Set<String> value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            SharedPreferences.Editor edit = pref.edit();
            edit.putStringSet(key, value);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a disk write failure is not caught here.
            edit.apply();
        } catch (Exception e) {
            MLog.e("Persist reco string set failed. Continue.", e);
        }
    }

    private String loadStringProperty(String key, String defaultValue) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            return pref.getString(key, defaultValue);
        } catch (Exception e) {
            MLog.e("Load reco string property failed. Continue with default", e);
            return defaultValue;
        }
    }

    private void saveStringProperty(String key, String value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(key, value);
            edit.apply();
        } catch (Exception e) {
            MLog.e("Persist reco string property failed. Continue.", e);
        }
    }

    private int loadIntProperty(String key, int defaultValue) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            // getInt throws ClassCastException if the key holds another type; the catch turns that
            // into the default too.
            return pref.getInt(key, defaultValue);
        } catch (Exception e) {
            MLog.e("Load reco int property failed. Continue with default", e);
            return defaultValue;
        }
    }

    private void saveIntProperty(String key, int value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(key, value);
            edit.apply();
        } catch (Exception e) {
            MLog.e("Persist reco int property failed. Continue.", e);
        }
    }

    private boolean loadBoolProperty(String key, boolean defaultValue) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            return pref.getBoolean(key, defaultValue);
        } catch (Exception e) {
            MLog.e("Load reco boolean property failed. Continue with default", e);
            return defaultValue;
        }
    }

    private void saveBoolProperty(String key, boolean value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(key, value);
            edit.apply();
        } catch (Exception e) {
            MLog.e("Persist reco boolean property failed. Continue.", e);
        }
    }

    public void setScoreMap(@NonNull String key, @NonNull Map<String, Double> value) {
        saveScoreMap(makeUserKey(key), value);
    }

    /**
     * A TreeMap keeps item ids in sorted order. The map is returned after the catch, so a failure
     * midway keeps the entries already read instead of discarding them.
     */
    private Map<String, Double> loadScoreMap(String key) {
        Map<String, Double> map = new TreeMap<>();
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            // A missing key yields null and thus an empty map.
            String raw = pref.getString(key, null);
            if (raw != null) {
                JSONObject json = new JSONObject(raw);
                Iterator<String> it = json.keys();
                while(it.hasNext()) {
                    String iid = it.next();
                    // getDouble throws on a value that isn't numeric, which ends the loop through
                    // the catch.
                    map.put(iid, json.getDouble(iid));
                }
            }
        } catch (Exception e) {
            MLog.e("Load reco score map failed. Continue with default", e);
        }
        return map;
    }

    private void saveScoreMap(String key, Map<String, Double> value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            SharedPreferences.Editor edit = pref.edit();
            // The map's ids become JSON names and the scores become numbers, the same layout
            // loadScoreMap reads back.
            JSONObject json = new JSONObject(value);
            edit.putString(key, json.toString());
            edit.apply();
        } catch (Exception e) {
            MLog.e("Persist reco score map failed. Continue.", e);
        }
    }

    /**
     * Returns a new empty RecoList when the key is absent or when reading or parsing throws, so
     * callers get no null from those paths.
     */
    public RecoList loadRecoList(String key) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            String raw = pref.getString(key, null);
            if (raw != null) {
                JSONObject json = new JSONObject(raw);
                return RecoList.parse(json);
            } else {
                return new RecoList();
            }
        } catch (Exception e) {
            MLog.e("Load reco list failed. Continue with default", e);
            return new RecoList();
        }
    }

    public void saveRecoList(String key, RecoList value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MOCA.getApplicationContext());
            SharedPreferences.Editor edit = pref.edit();
            // The toJSON output is stored as text, and loadRecoList later hands it to
            // RecoList.parse.
            JSONObject json = value.toJSON();
            edit.putString(key, json.toString());
            edit.apply();
        } catch (Exception e) {
            MLog.e("Persist reco score map failed. Continue.", e);
        }
    }

    private String makeGlobalKey(String key) {
        return makeKey(ROOT_KEY, key);
    }

    /**
     * Example: user u1, category news and key max-recos give moca.reco.v1.u1.news.max-recos.
     */
    private String makeUserKey(String key) {
        return makeKey(ROOT_KEY, userId, category, key);
    }

    /**
     * Joins the parts with a dot between each pair; the buffer-length check keeps a dot off the
     * front. A null part is appended as the text null.
     */
    private String makeKey(String... parts) {
        StringBuffer buf = new StringBuffer();
        for (String p : parts) {
            if (buf.length() > 0) {
                buf.append(".");
            }
            buf.append(p);
        }
        return buf.toString();
    }

}
