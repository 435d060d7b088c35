package buildup.mvp.model;

/**
 * A model with a stable id, used as the item id of list adapters.
 */
public interface IdentifiableEntity {
    long getIdentifier();
}
