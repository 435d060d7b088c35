/*
 * Immutable value pairing an int code with an enabled flag; equality compares both fields, and
 * DEFAULT is (0, false).
 */
package app.dispatch2;

public final class StatePair {

    public static final StatePair DEFAULT;

    public final int code;

    public final boolean enabled;

    static {
        DEFAULT = new StatePair(0, false);
    }

    public StatePair(int code, boolean enabled) {
        super();
        this.code = code;
        this.enabled = enabled;
    }

    @Override
	public final boolean equals(Object object) {
        boolean result = true;
        if (this == object) return result;
        if (object == null) return false;
        if (StatePair.class != object.getClass()) return false;

        StatePair pair = (StatePair) object;
        if (this.code != pair.code || this.enabled != pair.enabled) {
            result = false;
        }
        return result;
    }

    @Override
	public final int hashCode() {
        // The code is shifted left one bit and the flag fills the low bit, so (3, true) hashes to
        // 7 and (3, false) to 6; codes that differ only in the top bit collide.
        return (this.code << 1) + (this.enabled ? 1 : 0);
    }

}
