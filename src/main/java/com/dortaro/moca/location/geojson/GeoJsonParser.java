/*
 * Parses a Feature or FeatureCollection JSON object into Feature objects when constructed. Each
 * feature gets its own LatLngBounds, which every parsed position widens before it is handed to the
 * Feature. Any unsupported type or malformed member throws JSONException and aborts the whole
 * construction.
 */
package com.dortaro.moca.location.geojson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads a GeoJSON Feature or FeatureCollection with Point, Polygon and GeometryCollection
 * geometries.
 */
public class GeoJsonParser {

    /**
     * getFeatures hands out this list itself, so changes made by a caller show here.
     */
    private final List<GeoJsonObject> features = new ArrayList<>();

    public GeoJsonParser(JSONObject json) throws JSONException {
        String type = json.getString("type");
        if ("FeatureCollection".equals(type)) {
            JSONArray array = json.getJSONArray("features");
            for (int i = 0; i < array.length(); i++) {
                features.add(parseFeature(array.getJSONObject(i)));
            }
        } else if ("Feature".equals(type)) {
            features.add(parseFeature(json));
        } else {
            // Only the two top-level types above are accepted; a bare geometry is rejected.
            throw new JSONException("Unsupported GeoJSON type " + type);
        }
    }

    public List<GeoJsonObject> getFeatures() {
        return features;
    }

    private static Feature parseFeature(JSONObject json) throws JSONException {
        // One bounds object is shared by every position of this feature, nested collections
        // included.
        LatLngBounds bounds = new LatLngBounds();
        // isNull is true for both a missing key and a JSON null, and both give a feature with no
        // geometry.
        Geometry geometry = json.isNull("geometry") ? null : parseGeometry(json.getJSONObject("geometry"), bounds);
        HashMap<String, String> properties = new HashMap<>();
        JSONObject props = json.optJSONObject("properties");
        if (props != null) {
            Iterator<String> keys = props.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns numbers, booleans and nested objects into their text, so the
                // properties keep only strings.
                properties.put(key, props.optString(key));
            }
        }
        // A missing id gives null; a numeric id becomes its string form.
        return new Feature(geometry, json.has("id") ? json.optString("id") : null, properties, bounds);
    }

    private static Geometry parseGeometry(JSONObject json, LatLngBounds bounds) throws JSONException {
        String type = json.getString("type");
        switch (type) {
            case "Point":
                return new Point(position(json.getJSONArray("coordinates"), bounds));
            case "Polygon": {
                // Only the exterior ring is read; holes at index 1 and beyond are ignored.
                JSONArray ring = json.getJSONArray("coordinates").getJSONArray(0);
                List<Position> positions = new ArrayList<>(ring.length());
                for (int i = 0; i < ring.length(); i++) {
                    positions.add(position(ring.getJSONArray(i), bounds));
                }
                return new Polygon(positions);
            }
            case "GeometryCollection": {
                GeometryCollection collection = new GeometryCollection();
                JSONArray geometries = json.getJSONArray("geometries");
                for (int i = 0; i < geometries.length(); i++) {
                    collection.add(parseGeometry(geometries.getJSONObject(i), bounds));
                }
                return collection;
            }
            default:
                throw new JSONException("Unsupported GeoJSON geometry " + type);
        }
    }

    private static Position position(JSONArray coordinates, LatLngBounds bounds) throws JSONException {
        // GeoJSON order is longitude first, then latitude. Any third value, such as altitude, is
        // ignored.
        Position p = new Position(coordinates.getDouble(0), coordinates.getDouble(1));
        bounds.include(p);
        return p;
    }
}
