/*
 * A GeoJSON Polygon holding only its exterior ring as a list of Positions. It answers the envelope
 * test and adds the ring to the base equality, hash and text.
 */
package com.dortaro.moca.location.geojson;

import java.util.List;

/**
 * A GeoJSON Polygon given by its exterior ring (first and last position equal).
 */
public class Polygon extends Geometry {

    private final List<Position> ring;

    public Polygon(List<Position> ring) {
        this.ring = ring;
    }

    public List<Position> getRing() {
        return ring;
    }

    @Override
    public <T> T accept(GeoJsonObjectVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean isPoint() {
        return false;
    }

    @Override
    public boolean isEnvelope() {
        // An axis-aligned rectangle needs exactly four corners plus the repeated closing position.
        if (ring.size() != 5) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            Position a = ring.get(i);
            Position b = ring.get(i + 1);
            // Each edge must be horizontal or vertical. Example: (0,0),(4,0),(4,2),(0,2),(0,0)
            // passes, while a square rotated 45° fails at its first edge.
            if (a.getLongitude() != b.getLongitude() && a.getLatitude() != b.getLatitude()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // List.equals compares in order, so the same shape started at another vertex or wound the
        // other way is not equal.
        return super.equals(o) && ring.equals(((Polygon) o).ring);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + ring.hashCode();
    }

    @Override
    public String toString() {
        return "Polygon{" + ring + "}";
    }
}
