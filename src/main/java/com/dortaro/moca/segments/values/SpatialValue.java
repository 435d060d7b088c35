/*
 * Wraps a GeoJSON object, built either directly or from an Android Location turned into a Point,
 * and answers spatial relations against another SpatialValue through GeoJsonOperators. Equality
 * relies on the other operand's asSpatial conversion and GeoJsonObject.equals. The geometric
 * relations return NullValue.NULL rather than FALSE when the other operand is not spatial, so
 * callers can tell an undefined relation from a negative one.
 */
package com.dortaro.moca.segments.values;

import android.location.Location;
import android.support.annotation.NonNull;

import com.dortaro.moca.location.geojson.GeoJsonObject;
import com.dortaro.moca.location.geojson.GeoJsonOperators;
import com.dortaro.moca.location.geojson.Point;
import com.dortaro.moca.location.geojson.Position;
import com.dortaro.moca.segments.evaluation.EvaluationException;

/**
 * Defines spatial (GeoJSON) value.
 */
public class SpatialValue extends Value {

    private final GeoJsonObject value;

    public GeoJsonObject getValue() {
        return value;
    }

    public SpatialValue(@NonNull Location location) {
        super(Value.Type.Spatial);
        // A device location becomes a single GeoJSON Point so it can be tested against areas with
        // the same operators.
        this.value = new Point(new Position(location));
    }

    public SpatialValue(@NonNull GeoJsonObject value) {
        super(Value.Type.Spatial);
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    @Override
    public Value isEqualTo(Value value) throws EvaluationException {
        // Comparison goes through the other operand's asSpatial, so it does not need to be a
        // SpatialValue itself.
        return this.value.equals(value.asSpatial()) ? Value.TRUE : Value.FALSE;
    }

    @Override
    public Value isNotEqualTo(Value value) throws EvaluationException {
        return this.value.equals(value.asSpatial()) ? Value.FALSE : Value.TRUE;
    }

    @Override
    public Value contains(Value value) {
        // This object is the container: a polygon value containing a point value gives TRUE. Each
        // call wraps the outcome in a new BoolValue.
        return value instanceof SpatialValue ?
                BoolValue.of(GeoJsonOperators.contains(this.value, ((SpatialValue)value).value)) : NullValue.NULL;
    }

    @Override
    public Value within(Value value) {
        // Argument order is reversed from contains: this value is tested as lying within the
        // other. Through RelationalNode, NotWithin on the NullValue returned here evaluates to
        // TRUE.
        return value instanceof SpatialValue ?
                BoolValue.of(GeoJsonOperators.within(this.value, ((SpatialValue)value).value)) : NullValue.NULL;
    }

    @Override
    public Value intersects(Value value) {
        return value instanceof SpatialValue ?
                BoolValue.of(GeoJsonOperators.intersects(this.value, ((SpatialValue)value).value)) : NullValue.NULL;
    }

    @Override
    public Value disjoint(Value value) {
        return value instanceof SpatialValue ?
                BoolValue.of(GeoJsonOperators.disjoint(this.value, ((SpatialValue)value).value)) : NullValue.NULL;
    }

    @Override
    public boolean isSpatial() {
        return true;
    }
}
