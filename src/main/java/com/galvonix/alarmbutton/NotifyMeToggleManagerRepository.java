/*
 * Keeps program reminders as one Gson JSON list under a single preferences key. Every operation
 * loads the whole list, changes it, and writes it back, all inside the instance lock. A reminder
 * is identified by its start time: adding one replaces any reminder at the same start. Adds and
 * removals are then reported to the listener given to init.
 */
package com.galvonix.alarmbutton;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Recordatorios "avisame" de programas, guardados en las preferencias compartidas con la hora de
 * inicio, el titulo y el presentador. Cada alta o baja se comunica al listener, que programa o
 * cancela la alarma. La app llama a init al arrancar.
 */
public class NotifyMeToggleManagerRepository {
    private static final String KEY_NOTIFY_ME = "keyNotifyMe";
    /**
     * Stays null until init runs, so getInstance returns null before then.
     */
    private static NotifyMeToggleManagerRepository instance;

    private final SharedPreferences preferences;
    private final OnNotifyMeChangedListener listener;
    private final Gson gson = new Gson();

    private NotifyMeToggleManagerRepository(SharedPreferences preferences, OnNotifyMeChangedListener listener) {
        this.preferences = preferences;
        this.listener = listener;
    }

    /**
     * Each call replaces the previous instance together with its listener.
     */
    public static synchronized void init(SharedPreferences preferences, OnNotifyMeChangedListener listener) {
        instance = new NotifyMeToggleManagerRepository(preferences, listener);
    }

    public static synchronized NotifyMeToggleManagerRepository getInstance() {
        return instance;
    }

    /**
     * True when a reminder is stored for that start with the same title and presenter.
     */
    public synchronized boolean isEnabled(long startMs, String titleProgram, String textProgram) {
        for (NotifyMeDataNotification data : load()) {
            // A reminder at the same start with another title or presenter does not count as
            // enabled.
            if (data.time == startMs && equal(data.titleProgram, titleProgram) && equal(data.textProgram, textProgram)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addNotifyMeAt(long startMs, String titleProgram, String textProgram) {
        List<NotifyMeDataNotification> all = load();
        // Matching is by start time only, so at most one reminder is kept per start.
        removeAt(all, startMs);
        all.add(new NotifyMeDataNotification(startMs, titleProgram, textProgram));
        save(all);
        // The listener is called after the list is saved, so it can read the updated reminders.
        listener.onNotifyMeAdded(startMs);
    }

    public synchronized void removeNotifyMeAt(long startMs) {
        List<NotifyMeDataNotification> all = load();
        removeAt(all, startMs);
        save(all);
        // The listener is notified even when no reminder existed at that start.
        listener.onNotifyMeRemoved(startMs);
    }

    /**
     * Quita y devuelve los recordatorios cuya hora ya ha llegado (inicio <= nowMs).
     */
    public synchronized List<NotifyMeDataNotification> removeNotifyMeAfterWorks(long nowMs) {
        List<NotifyMeDataNotification> all = load();
        List<NotifyMeDataNotification> due = new ArrayList<>();
        for (Iterator<NotifyMeDataNotification> it = all.iterator(); it.hasNext(); ) {
            NotifyMeDataNotification data = it.next();
            if (data.time <= nowMs) {
                due.add(data);
                it.remove();
            }
        }
        // Unlike add and remove, this leaves the listener uncalled; the caller gets the due
        // reminders in the returned list.
        save(all);
        return due;
    }

    private static void removeAt(List<NotifyMeDataNotification> all, long startMs) {
        for (Iterator<NotifyMeDataNotification> it = all.iterator(); it.hasNext(); ) {
            if (it.next().time == startMs) {
                it.remove();
            }
        }
    }

    private List<NotifyMeDataNotification> load() {
        String json = preferences.getString(KEY_NOTIFY_ME, null);
        List<NotifyMeDataNotification> all = json == null ? null
                : gson.<List<NotifyMeDataNotification>>fromJson(json, new TypeToken<List<NotifyMeDataNotification>>() {
                }.getType());
        // A missing key, or stored JSON that parses to null, yields an empty list; each call
        // returns a new mutable list.
        return all != null ? all : new ArrayList<NotifyMeDataNotification>();
    }

    private void save(List<NotifyMeDataNotification> all) {
        preferences.edit().putString(KEY_NOTIFY_ME, gson.toJson(all)).apply();
    }

    private static boolean equal(String a, String b) {
        // Null-safe equality: two nulls match, and null never matches a string.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Gson reads and writes these fields by name, so renaming time, titleProgram or textProgram
     * would stop stored reminders from loading.
     */
    public static class NotifyMeDataNotification {
        private final long time;
        private final String titleProgram;
        private final String textProgram;

        NotifyMeDataNotification(long time, String titleProgram, String textProgram) {
            this.time = time;
            this.titleProgram = titleProgram;
            this.textProgram = textProgram;
        }

        public String getTitleProgram() {
            return titleProgram;
        }

        public String getTextProgram() {
            return textProgram;
        }
    }
}
