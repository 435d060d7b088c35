/*
 * Holds named numeric tags in a map keyed by name and mirrors them into a storage collection with
 * the same id, one object per tag. Each change updates the map, writes or removes that tag's
 * object asynchronously, and stamps modifiedAt (plus createdAt the first time) as collection
 * properties. It then reports the new value and the change in value to the tracker. loadOrEmpty
 * rebuilds the map from storage, and replaceWith swaps the whole content at once.
 */
package com.dortaro.moca.core.history;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.MOCAAction;
import com.dortaro.moca.MOCATag;
import com.dortaro.moca.MOCATags;
import com.dortaro.moca.core.PropertyContainer;
import com.dortaro.moca.core.StorageManager;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.utils.logger.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.msgpack.type.Value;

public class TagCollection implements MOCATags {

    private final EventTracker tracker;

    private final StorageManager storage;

    private final String collectionId;

    /**
     * A tag's name is both its map key and its storage object key, so names are unique and
     * re-adding a name reuses the existing entry.
     */
    private final Map<String, Tag> map;

    /**
     * Both stay null until loadOrEmpty succeeds or a change calls markUpdated. getModifiedAt
     * returns 0 until then.
     */
    private Long modifiedAt;

    private Long createdAt;

    private final String CREATED_AT_KEY = "createdAt";

    private final String MODIFIED_AT_KEY = "modifiedAt";


    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public TagCollection(String collectionId, MOCA.LibContext context) {
        map = new HashMap<>();
        this.collectionId = collectionId;
        this.storage = context.getStorageManager();
        this.tracker = context.getTracker();
    }

    /**
     * The map is cleared first so tags no longer in storage do not linger. Missing timestamp
     * properties default to now. On any exception the map is cleared again, but the timestamps
     * keep whatever they already held.
     */
    public void loadOrEmpty() {
        try {
            map.clear();

            Map<String, PropertyContainer> data =
                    storage.loadCollection(collectionId);
            if (data != null) {
                for (PropertyContainer container : data.values()) {
                    Tag tag = new Tag(container);
                    map.put(tag.getName(), tag);
                }
            }

            PropertyContainer props = storage.loadProperties(collectionId);
            modifiedAt = props.getLongProperty(MODIFIED_AT_KEY, System.currentTimeMillis());
            createdAt = props.getLongProperty(CREATED_AT_KEY, System.currentTimeMillis());
        } catch (Exception e) {
            MLog.e("Loading tags failed. Restoring to empty.");
            map.clear();
        }
    }

    /**
     * An existing tag is left as it is and nothing is tracked. A new tag keeps Tag's default
     * value, and because its old value counts as zero, the reported change equals that value.
     */
    @Override
    public void add(@NonNull String name) {
        final long now = System.currentTimeMillis();

        Tag tag = map.get(name);

        if (tag != null) return; // Tag exist!

        tag = new Tag();
        tag.setCreatedAt(now);
        tag.setName(name);
        map.put(name, tag);

        persistTag(tag);

        tracker.trackTag(name, null, tag.getValue(), tag.getValue());
    }

    @Override
    public void add(@NonNull String name, @NonNull String value) {
        add(name, value, null);
    }

    /**
     * Removes the tag from storage and memory. The tracker is told only when the removed value was
     * non-zero: a tag at 3.0 is reported with new value 0.0 and change -3.0.
     */
    @Override
    public boolean remove(@NonNull String name) {
        Tag tag = map.get(name);
        if (tag == null) return false; // Tag does not exist!

        removeTag(tag);
        map.remove(name);

        double delta = -tag.getValue();
        if (delta != 0.0) {
            tracker.trackTag(name, null, 0.0, delta);
        }

        return true;
    }

    @Override
    public boolean contains(@NonNull String name) {
        return map.containsKey(name);
    }

    /**
     * Returns the value of the tag, or null if missing.
     */
    @Override
    public Double getValue(@NonNull String name) {
        Tag tag = map.get(name);
        return tag != null ? tag.getValue() : null;
    }

    /**
     * Timestamp of the last modification of tags
     */
    @Override
    public long getModifiedAt() { return modifiedAt != null ? modifiedAt : 0; }

    /**
     * Number of tags
     */
    @Override
    public int size() { return map.size(); }

    /**
     * Saves the tag in storage
     */
    private void persistTag(@NonNull Tag tag) {
        storage.upsertCollectionObjectAsync(
                collectionId, tag.getName(), tag.serialize());
        markUpdated();
    }

    /**
     * Removes the tag from storage
     */
    private void removeTag(@NonNull Tag tag) {
        storage.removeCollectionObjectAsync(collectionId, tag.getName());
        markUpdated();
    }

    /**
     * Returns the live Tag object; changing it directly is neither persisted nor tracked by this
     * class.
     */
    public Tag getTag(String tag) { return map.get(tag); }

    /**
     * Iterates over a copy, so later adds or removes do not affect a running iteration, and the
     * iterator's remove touches only the copy.
     */
    @Override
    public Iterator<MOCATag> iterator() {
        List<MOCATag> list = new ArrayList<>(map.size());
        list.addAll(map.values());
        return list.iterator();
    }

    /**
     * createdAt is filled only on the first change when loadOrEmpty has not set it, and is then
     * written once to storage.
     */
    private void markUpdated(long ts) {
        modifiedAt = ts;

        storage.setPropertyAsync(collectionId, MODIFIED_AT_KEY, modifiedAt);
        if (createdAt == null) {
            createdAt = modifiedAt;
            storage.setPropertyAsync(collectionId, CREATED_AT_KEY, modifiedAt);
        }
    }

    private void markUpdated() {
        markUpdated(System.currentTimeMillis());
    }

    public Set<MOCATag> asSet() {
        return new HashSet<MOCATag>(map.values());
    }

    /**
     * Produces one entry per tag name holding that tag's serialized value map.
     */
    public Map<String, Value> asValueMap() {
        PropertyContainer container = new PropertyContainer(map.size());

        for (Tag tag : map.values()) {
            container.setProperty(tag.getName(), tag.serialize().asValueMap());
        }

        return container.asValueMap();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        for (Tag tag : map.values()) {
            sb.append("\t" + tag.toString() + "\n");
        }
        return sb.append("}\n").toString();
    }

    /**
     * Returns the map's live key view, so removing a key through it drops the tag from memory
     * without touching storage.
     */
    public Set<String> asKeySet() {
        return map.keySet();
    }

    public Long getCreatedAt() {
        return this.createdAt;
    }

    /**
     * A missing tag is created with old value 0.0. The non-short-circuit | makes updateValue run
     * even for a new tag, so its value is always applied. For example, if a tag at 2.0 is updated
     * to 5.0, the tracker gets value 5.0 and change 3.0. Nothing is persisted or tracked when the
     * tag already existed and updateValue reports no change.
     */
    public void add(@NonNull String name, @NonNull String value, @NonNull MOCAAction action) {
        final long now = System.currentTimeMillis();

        Tag tag = map.get(name);
        final double oldValue = tag != null ? tag.getValue() : 0.0;

        boolean sync = false;
        if (tag == null) {
            tag = new Tag();
            tag.setCreatedAt(now);
            tag.setName(name);
            map.put(name, tag);
            sync = true;
        }

        sync = (sync | tag.updateValue(value));

        if (sync) {
            persistTag(tag);
            tracker.trackTag(name, action, tag.getValue(), tag.getValue() - oldValue);
        }
    }

    /**
     * Issues the storage removal before the bulk upsert, and nothing is reported to the tracker
     * for the replaced tags. If the list has duplicate names, the last one wins.
     */
    public void replaceWith(@NonNull List<Tag> tags) {
        storage.removeCollectionAsync(collectionId);
        map.clear();
        for (Tag tag : tags) {
            map.put(tag.getName(), tag);
        }

        storage.upsertCollectionObjectsAsync(collectionId, serialize());
        markUpdated();
    }

    /**
     * Maps each tag name to its serialized container, which is the shape the bulk upsert expects.
     */
    private Map<String, PropertyContainer> serialize() {

        Map<String, PropertyContainer> content =
                new HashMap<>();

        for (Tag tag : map.values()) {
            content.put(tag.getName(), tag.serialize());
        }

        return content;
    }
}
