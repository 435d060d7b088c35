/*
 * Creates, from a Context, a view that binds an item with its position.
 */
package buildup.factories;

import android.content.Context;

import buildup.mvp.BindablePositionView;

public interface BindablePositionViewFactory<T> {
    BindablePositionView<T> create(Context context);
}
