/*
 * Keeps a static map from each resource key to a list of subscriptions sorted by descending
 * priority, guarded by the class lock. subscribe adds a subscriber once per key, and unsubscribe
 * removes it from every key. publish copies the key's list under the lock and then calls each
 * subscriber outside it, so a handler can subscribe or unsubscribe during delivery without
 * disturbing the current round. The delayed publish posts to the main looper, so that delivery
 * runs on the main thread.
 */
package com.dortaro.moca;

import android.os.Handler;
import android.os.Looper;

import com.dortaro.moca.core.AutomationEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process bus of resource keys ("Beacon:id", "Place:id", automation verbs): each publish hands
 * the key to every subscriber of that key, higher priority first.
 */
public final class MOCAEventBus {

    public interface EventSubscriber {

        void handleEventForResourceKey(String resourceKey);
    }

    private static final class Subscription {
        final EventSubscriber subscriber;
        final int priority;

        Subscription(EventSubscriber subscriber, int priority) {
            this.subscriber = subscriber;
            this.priority = priority;
        }
    }

    private static final Map<String, List<Subscription>> subscriptions = new HashMap<>();

    private MOCAEventBus() {
    }

    public static void subscribe(String resourceKey, EventSubscriber subscriber) {
        subscribe(resourceKey, subscriber, 0);
    }

    public static synchronized void subscribe(String resourceKey, EventSubscriber subscriber, int priority) {
        List<Subscription> list = subscriptions.get(resourceKey);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(resourceKey, list);
        }
        // Identity check: adding the same subscriber object to a key again is ignored, and it
        // keeps its original priority.
        for (Subscription s : list) {
            if (s.subscriber == subscriber) {
                return;
            }
        }
        // Skips every entry whose priority is greater than or equal to the new one, so equal
        // priorities keep subscription order; with priorities [5, 0, 0], a new 0 is inserted at
        // index 3.
        int i = 0;
        while (i < list.size() && list.get(i).priority >= priority) {
            i++;
        }
        list.add(i, new Subscription(subscriber, priority));
    }

    /**
     * Removes the subscriber from every key.
     */
    public static synchronized void unsubscribe(EventSubscriber subscriber) {
        for (List<Subscription> list : subscriptions.values()) {
            // Iterates backwards so that removing index i does not shift entries that are still to
            // be checked.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).subscriber == subscriber) {
                    list.remove(i);
                }
            }
        }
    }

    public static void publish(String resourceKey) {
        List<Subscription> list;
        synchronized (MOCAEventBus.class) {
            List<Subscription> current = subscriptions.get(resourceKey);
            list = current != null ? new ArrayList<>(current) : Collections.<Subscription>emptyList();
        }
        for (Subscription s : list) {
            s.subscriber.handleEventForResourceKey(resourceKey);
        }
    }

    /**
     * Publishes the event's key on the main thread after the delay.
     */
    public static void publish(final AutomationEvent event, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                publish(event.getResourceKey());
            }
        }, delayMs);
    }
}
