/*
 * Enumerates beacon distance classes, each with a fixed integer code from 0 to 4 returned by
 * getValue.
 */
package com.dortaro.moca;

/**
 * Distance class of a beacon, from nearest to unknown.
 */
public enum MOCAProximity {
    Unknown(0),
    Immediate(1),
    Near(2),
    Far(3),
    JustWentUnknown(4);

    private final int value;

    MOCAProximity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches the trimmed name ignoring case; a null or unmatched name gives Unknown, so " near "
     * yields Near.
     */
    public static MOCAProximity fromString(String name) {
        if (name != null) {
            for (MOCAProximity p : values()) {
                if (p.name().equalsIgnoreCase(name.trim())) {
                    return p;
                }
            }
        }
        return Unknown;
    }
}
