package com.dortaro.moca.location.geojson;

/**
 * A GeoJSON geometry.
 */
public abstract class Geometry extends GeoJsonObject {
}
