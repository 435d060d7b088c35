/*
 * Wraps a View that can be filled with a single item's data.
 */
package buildup.mvp;

import android.view.View;

public interface BindableView<T> {
    View getView();
    void bindData(T data);
}
