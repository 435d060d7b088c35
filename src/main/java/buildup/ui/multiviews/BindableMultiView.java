/*
 * Contract for a view that binds arbitrary data and exposes itself.
 */
package buildup.ui.multiviews;

import android.view.View;

public interface BindableMultiView {

  View getView();

  void bindData(Object data);
}
