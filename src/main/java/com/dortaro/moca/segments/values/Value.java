/*
 * Defines the typed values that segment evaluation works on. Each value carries one Type, fixed
 * when it is built. create() turns raw Java objects into concrete subclasses: strings, booleans,
 * integer and long numbers, float and double numbers, Value arrays, Location and GeoJsonObject. It
 * turns null or JSONObject.NULL into a null value. Every operator and conversion in this base
 * class throws EvaluationException naming the type, and the type predicates return false, so a
 * subclass supports an operation only by overriding it. Only isEqualTo and isNotEqualTo are
 * abstract, so every concrete subclass must define them.
 */
package com.dortaro.moca.segments.values;

import android.location.Location;

import com.dortaro.moca.location.geojson.GeoJsonObject;
import com.dortaro.moca.segments.evaluation.EvaluationException;

import org.json.JSONObject;

public abstract class Value {
    /**
     * getType returns one of these kinds, and every error message below prints it by name, for
     * example "add operator not defined for type Spatial".
     */
    public enum Type {
        Long,
        String,
        Double,
        Bool,
        Null,
        Array,
        Spatial
    }

    /**
     * Shared instances for common results; create() builds a fresh NullValue instead of returning
     * NULL.
     */
    public static Value FALSE = new BoolValue(false);
    public static Value TRUE = new BoolValue(true);
    public static Value NULL = new NullValue();

    private final Type type;

    public Type getType() {
        return type;
    }
    /**
     * Only subclasses choose the type, and because the field is final it cannot change after
     * construction.
     */
    protected Value(Type type) { this.type = type; }

    /**
     * The checks run from most to least specific. An unsupported non-null object, such as a
     * java.util.Date, fails with its toString in the message, while null and JSONObject.NULL fall
     * through to a null value.
     */
    public static Value create(Object obj) throws EvaluationException {
        if (obj instanceof String) {
            return new StringValue((String) obj);
        } else if (obj instanceof Boolean) {
            return new BoolValue((Boolean) obj);
        } else if (obj instanceof Integer) {
            // An Integer is widened to long, so Integer 7 and Long 7L both become a LongValue
            // holding 7.
            return new LongValue(((Integer) obj).intValue());
        } else if (obj instanceof Long) {
            return new LongValue((Long) obj);
        }  else if (obj instanceof Float) {
            // A Float is widened to double, which keeps the float's binary error: 0.1f becomes
            // 0.10000000149011612.
            return new DoubleValue((Float) obj);
        } else if (obj instanceof Double) {
            return new DoubleValue((Double) obj);
        } else if (obj instanceof Value[]) {
            return new ArrayValue((Value[])obj);
        } else if (obj instanceof Location) {
            return new SpatialValue((Location)obj);
        } else if (obj instanceof GeoJsonObject) {
            return new SpatialValue((GeoJsonObject) obj);
        } else if (null != obj && !JSONObject.NULL.equals(obj)) {
            throw new EvaluationException("Unsupported value " + obj);
        }

        return new NullValue();
    }

    /**
     * Equality returns a Value rather than a boolean, so its result stays inside the value model
     * and each subclass decides what to return.
     */
    public abstract Value isEqualTo(Value other) throws EvaluationException;
    public abstract  Value isNotEqualTo(Value other) throws EvaluationException;

    /**
     * A value whose subclass does not override this fails with a message such as "unsupported
     * conversion from type Spatial to Long".
     */
    public long asLong() throws EvaluationException {
        throw new EvaluationException("unsupported conversion from type " + getType() + " to Long");
    }

    public SpatialValue asSpatial() throws EvaluationException {
        throw new EvaluationException("unsupported conversion from type " + getType() + " to Spatial");
    }

    public double asDouble() throws EvaluationException {
        throw new EvaluationException("unsupported conversion from type " + getType() + " to Double");
    }

    /**
     * Type predicates default to false; a subclass is expected to answer true only for its own
     * kind.
     */
    public boolean isBool() {
        return false;
    }

    public boolean isLong() {
        return false;
    }

    public boolean isNull() {
        return false;
    }

    public boolean isSpatial() {
        return false;
    }

    /**
     * isTrue and isFalse throw instead of returning false, so a non-boolean used as a condition
     * surfaces as an evaluation error.
     */
    public boolean  isTrue() throws EvaluationException {
        throw new EvaluationException("isTrue operator not defined for type " + getType());
    }

    public boolean  isFalse() throws EvaluationException {
        throw new EvaluationException("isFalse operator not defined for type " + getType());
    }

    /**
     * Ordering operators return a Value, which lets their results be combined by further
     * operators.
     */
    public Value isLessThan(Value other) throws EvaluationException {
        throw new EvaluationException("lt operator not defined for type " + getType());
    }

    public Value isLessOrEqualTo(Value other) throws EvaluationException {
        throw new EvaluationException("lte operator not defined for type " + getType());
    }
    public  Value isGreaterThan(Value other) throws EvaluationException {
        throw new EvaluationException("gt operator not defined for type " + getType());
    }

    public  Value isGreaterOrEqualTo(Value other) throws EvaluationException {
        throw new EvaluationException("gte operator not defined for type " + getType());
    }

    /**
     * Text-matching operators (isLike, matches, contains, startsWith, endsWith) share the same
     * default of throwing for any type that does not override them.
     */
    public Value isLike(Value other) throws EvaluationException {
        throw new EvaluationException("isLike operator not defined for type " + getType());
    }

    public Value matches(Value other) throws EvaluationException {
        throw new EvaluationException("matches operator not defined for type " + getType());
    }

    public Value contains(Value other) throws EvaluationException {
        throw new EvaluationException("contains operator not defined for type " + getType());
    }

    public Value startsWith(Value other) throws EvaluationException {
        throw new EvaluationException("startsWith operator not defined for type " + getType());
    }

    public Value endsWith(Value other) throws EvaluationException {
        throw new EvaluationException("endsWith operator not defined for type " + getType());
    }

    /**
     * Arithmetic operators take another Value and return a new Value; which pairs of types combine
     * is left to the overriding subclasses.
     */
    public Value add(Value other) throws EvaluationException {
        throw new EvaluationException("add operator not defined for type " + getType());
    }

    public Value subtract(Value other) throws EvaluationException {
        throw new EvaluationException("subtract operator not defined for type " + getType());
    }

    public Value multBy(Value other) throws EvaluationException {
        throw new EvaluationException("multiply operator not defined for type " + getType());
    }

    public Value divideBy(Value other) throws EvaluationException {
        throw new EvaluationException("divide operator not defined for type " + getType());
    }

    /**
     * Spatial relation operators; asSpatial above is the matching conversion.
     */
    public Value within(Value other) throws EvaluationException {
        throw new EvaluationException("within operator not defined for type " + getType());
    }

    public  Value intersects(Value other) throws EvaluationException {
        throw new EvaluationException("intersects operator not defined for type " + getType());
    }

    public  Value disjoint(Value other) throws EvaluationException {
        throw new EvaluationException("disjoint operator not defined for type " + getType());
    }
}
