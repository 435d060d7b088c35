/*
 * Holds the factory provider passed to the constructor alongside a raw HashMap cache that starts
 * empty.
 */
package app.component;

import android.content.Context;

import java.util.HashMap;

public final class ComponentHolder {
    public final HashMap componentCache = new HashMap();
    public final v7.b_2<T6.a_2> providerFactory;

    public ComponentHolder(final Context context, final v7.b_2<T6.a_2> componentFactoryProvider) {
        this.providerFactory = componentFactoryProvider;
    }
}
