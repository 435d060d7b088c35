package buildup.behaviors;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A screen with pull-to-refresh: it reloads on a swipe, and its presenter stops the spinner.
 */
public interface SwipeRefreshBehaviorCustom extends SwipeRefreshLayout.OnRefreshListener {
    void setRefreshing(boolean refreshing);
}
