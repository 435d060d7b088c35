package com.dortaro.moca.location.geojson;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A feature object has a member with the name "geometry". The value of the geometry member SHALL be either a
 * Geometry object as defined above or, in the case that the feature is unlocated, a JSON null value.
 * A feature object has a member with the name "properties". The value of the properties member is an object
 * (any JSON object or a JSON null value).
 * If a feature has a commonly used identifier, that identifier SHOULD be included as a member of the feature
 * object with the name "id", and the value of this member is a JSON value.
 */
public class Feature extends GeoJsonObject {

    private static final long serialVersionUID = -2773260270214812883L;

    private Map<String, Object> properties = new HashMap<>();
    private GeoJsonObject geometry;
    private String id;

    /**
     * The properties are copied into this object's own map, and null leaves it empty.
     * boundsBuilder is dereferenced, so it must not be null.
     */
    protected Feature(Geometry geometry, String id, HashMap<String, String> properties, LatLngBounds boundsBuilder) {
        this.id = id;
        this.geometry = geometry;
        if (properties != null)
            this.properties.putAll(properties);

        setBbox(boundsBuilder.getBBox());
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String name) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T) properties.get(name);
    }

    /**
     * This stores the caller's map itself, so later setProperty calls write into it. Passing null
     * makes setProperty throw.
     */
    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public void setProperty(String name, Object value) {
        this.properties.put(name, value);
    }

    public GeoJsonObject getGeometry() {
        return geometry;
    }

    public void setGeometry(GeoJsonObject geometry) {
        this.geometry = geometry;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public <T> T accept(GeoJsonObjectVisitor<T> vistor) {
        return vistor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality also depends on the state compared by GeoJsonObject.
        if (!super.equals(o)) return false;
        Feature that = (Feature) o;
        return Objects.equals(properties, that.properties)
                && Objects.equals(geometry, that.geometry)
                && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), properties, geometry, id);
    }

    @Override
    public String toString() {
        return "Feature{" +
                "properties=" + properties +
                ", geometry=" + geometry +
                ", id='" + id + '\'' +
                "} " + super.toString();
    }

    @Override
    public boolean isPoint() {
        // An unlocated feature has a null geometry, and this then throws NullPointerException.
        return geometry.isPoint();
    }

    @Override
    public boolean isEnvelope() {
        return geometry.isEnvelope();
    }
}
