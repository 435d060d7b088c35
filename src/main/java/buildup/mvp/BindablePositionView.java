/*
 * Wraps a View and fills it with one item and its position.
 */
package buildup.mvp;

import android.view.View;

public interface BindablePositionView<T> {
    View getView();
    void bindData(T data, int position);
}
