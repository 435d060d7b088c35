/*
 * Creates, from a Context, a view that binds one item of type T.
 */
package buildup.factories;

import android.content.Context;

import buildup.mvp.BindableView;

public interface BindableViewFactory<T> {
    BindableView<T> create(Context context);
}
