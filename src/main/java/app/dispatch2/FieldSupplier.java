/*
 * Returns the owner's state field as read at each get call, not a value captured at construction.
 */
package app.dispatch2;

import base.CoverApi;

public final class FieldSupplier implements CoverApi {

    public final PlaybackEngine owner;

    public FieldSupplier(PlaybackEngine owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object get() {
        return owner.state;
    }

}
