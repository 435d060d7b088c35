package com.dortaro.moca.location.geojson;

/**
 * Visits the kinds of GeoJSON object.
 */
public interface GeoJsonObjectVisitor<T> {

    T visit(Feature feature);

    T visit(GeometryCollection collection);

    T visit(Point point);

    T visit(Polygon polygon);
}
