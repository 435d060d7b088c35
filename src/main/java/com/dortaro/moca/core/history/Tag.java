package com.dortaro.moca.core.history;

import com.dortaro.moca.MOCATag;
import com.dortaro.moca.core.PropertyContainer;

import org.json.JSONObject;

/**
 * A profile tag: a name with a numeric value (1 when set without one) and when it was created
 * and last changed.
 */
public class Tag implements MOCATag {

    private static final String NAME = "name";
    private static final String VALUE = "value";
    private static final String CREATED_AT = "createdAt";
    private static final String MODIFIED_AT = "modifiedAt";

    private String name;
    private double value = 1.0;
    private long createdAt;
    private long modifiedAt;

    public Tag() {
    }

    public Tag(PropertyContainer pc) {
        this.name = pc.getStringProperty(NAME);
        Double v = pc.getDoubleProperty(VALUE);
        this.value = v != null ? v : 1.0;
        this.createdAt = pc.getLongProperty(CREATED_AT, 0L);
        this.modifiedAt = pc.getLongProperty(MODIFIED_AT, createdAt);
    }

    /**
     * A tag from the cloud: {"name": ..., "value": ..., "createdAt": ..., "modifiedAt": ...};
     * null without a name.
     */
    public static Tag createFromJson(JSONObject json) {
        String name = json.optString(NAME, null);
        if (name == null || name.isEmpty()) {
            return null;
        }
        Tag tag = new Tag();
        tag.name = name;
        tag.value = json.optDouble(VALUE, 1.0);
        tag.createdAt = json.optLong(CREATED_AT, System.currentTimeMillis());
        tag.modifiedAt = json.optLong(MODIFIED_AT, tag.createdAt);
        return tag;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Double getValue() {
        return value;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        this.modifiedAt = createdAt;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    /**
     * "+n" or "-n" adds to the value, a plain number replaces it; anything else changes nothing.
     * @return true when the value changed
     */
    public boolean updateValue(String newValue) {
        if (newValue == null || newValue.trim().isEmpty()) {
            return false;
        }
        String s = newValue.trim();
        double next;
        try {
            if (s.startsWith("+") || s.startsWith("-")) {
                next = value + Double.parseDouble(s);
            } else {
                next = Double.parseDouble(s);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        if (next == value) {
            return false;
        }
        value = next;
        modifiedAt = System.currentTimeMillis();
        return true;
    }

    public PropertyContainer serialize() {
        PropertyContainer pc = new PropertyContainer(4);
        pc.setProperty(NAME, name);
        pc.setProperty(VALUE, value);
        pc.setProperty(CREATED_AT, createdAt);
        pc.setProperty(MODIFIED_AT, modifiedAt);
        return pc;
    }

    /**
     * A tag is known by its name: the same tag kept locally and synced is one entry of a set.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Tag && name != null && name.equals(((Tag) o).name);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
