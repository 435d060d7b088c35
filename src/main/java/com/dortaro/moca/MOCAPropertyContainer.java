/*
 * Declares reads of named properties converted to a requested type. Values and arrays come back
 * boxed, so a result can be null. It also exposes the set of all property names.
 */
package com.dortaro.moca;

import java.util.Set;

/**
 * Typed read access to a set of named properties.
 */
public interface MOCAPropertyContainer {

    Set<String> propertySet();

    Long getLongProperty(String key);

    Integer getIntegerProperty(String key);

    String getStringProperty(String key);

    Float getFloatProperty(String key);

    Double getDoubleProperty(String key);

    Boolean getBoolProperty(String key);

    Object[] getArrayProperty(String key);

    String[] getStringArrayProperty(String key);
}
