/*
 * A GeoJSON Point wrapping one Position. It dispatches visitors to the Point overload and adds its
 * coordinates to the base equality, hash and text.
 */
package com.dortaro.moca.location.geojson;

/**
 * A GeoJSON Point.
 */
public class Point extends Geometry {

    private final Position coordinates;

    public Point(Position coordinates) {
        this.coordinates = coordinates;
    }

    public Position getCoordinates() {
        return coordinates;
    }

    @Override
    public <T> T accept(GeoJsonObjectVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean isPoint() {
        return true;
    }

    @Override
    public boolean isEnvelope() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals has confirmed the same class. The Point's own
        // bounding box is compared along with its coordinates.
        return super.equals(o) && coordinates.equals(((Point) o).coordinates);
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, so equal points hash alike.
        return super.hashCode() * 31 + coordinates.hashCode();
    }

    @Override
    public String toString() {
        return "Point{" + coordinates + "}";
    }
}
