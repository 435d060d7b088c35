/*
 * Keeps a bounded first-in-first-out queue of recently handled canonical ids, mirrored in the
 * default SharedPreferences, so a push already handled can be recognized. loadSilent replaces the
 * in-memory queue with the persisted set, and isUniqueCanonicalId checks an id, records it and
 * saves the queue.
 */
package com.dortaro.moca.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.utils.logger.MLog;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Push store keeps track of the last push messages handled via canonical id.
 * Push store is persisted after each change in {@link #isUniqueCanonicalId(String)}.
 */
public class PushStore {
    private Queue<String> canonicalIds = new LinkedList<>();

    /**
     * Upper bound on the queue: once ten ids are held, each new one pushes out the oldest.
     */
    private final static int MAX_ITEMS = 10;

    /**
     * Before MOCA is initialized this returns without loading and leaves the queue unchanged; if
     * reading fails, the queue is emptied so every id counts as new.
     */
    public void loadSilent() {
        if (!MOCA.initialized()) {
            return;
        }

        try {
            Context appContext = MOCA.getApplicationContext();
            Set<String> emptySet = new HashSet<>();
            Set<String> persistedCanonicalIds = PreferenceManager.getDefaultSharedPreferences(appContext).getStringSet("com.moca.push.LAST_CANONICAL_IDS", emptySet);

            canonicalIds = new LinkedList<>(persistedCanonicalIds);

        } catch (Exception e) {
            MLog.w("Load push store failed. Reset store.", e);
            canonicalIds.clear();
        }
    }

    /**
     * Example: with ten ids stored, a new id is appended (size 11) and the loop removes the head,
     * leaving 10. A repeated id returns false, and nothing is saved.
     */
    public boolean isUniqueCanonicalId(String id) {
        boolean isNewId = !canonicalIds.contains(id);

        if (isNewId) {
            canonicalIds.add(id);

            while(canonicalIds.size() > MAX_ITEMS) {
                canonicalIds.remove();
            }

            saveSilent();
        }

        return isNewId;
    }

    /**
     * Preferences only store sets, so the queue is copied into a HashSet; apply() writes
     * asynchronously, and a failure is only logged, leaving the in-memory queue as it is.
     */
    private void saveSilent() {
        try {
            Context appContext = MOCA.getApplicationContext();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
            Set<String> persistedIds = new HashSet<>(canonicalIds);

            editor.putStringSet("com.moca.push.LAST_CANONICAL_IDS", persistedIds).apply();
        } catch (Exception e) {
            MLog.w("Save push store failed. Ignore.", e);
        }
    }
}
