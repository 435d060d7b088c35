/*
 * Read-only PropertyContainer that Event.serialize returns: the constructor passes the source
 * container to the parent, and the three mutating methods overridden here each throw
 * IllegalStateException instead of writing.
 */
package com.dortaro.moca.core;

public class ImmutablePropertyContainer extends PropertyContainer {

    public ImmutablePropertyContainer(PropertyContainer props) {
        super(props);
    }

    @Override
    public void setProperty(String name, Object property) {
        throw new IllegalStateException("Cannot change immutable container");
    }

    @Override
    public void setProperty(Dimension dim, Object property) {
        throw new IllegalStateException("Cannot change immutable container");
    }

    @Override
    public void putAll(PropertyContainer props) {
        throw new IllegalStateException("Cannot change immutable container");
    }
}
