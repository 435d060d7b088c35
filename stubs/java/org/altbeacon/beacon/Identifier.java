package org.altbeacon.beacon;

/*
 * Plain stand-in for the AltBeacon Android Beacon Library (BLE beacon scanning), which no registry serves: only the members this project calls.
 * A beacon identifier kept as its text ("0x..." hex, a UUID or a decimal number), compared without
 * case.
 */
public class Identifier {

    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    public static Identifier parse(String value) {
        if (value == null) {
            throw new NullPointerException("Identifier may not be null");
        }
        return new Identifier(value.toLowerCase());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && value.equals(((Identifier) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
