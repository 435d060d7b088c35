/*
 * Starts a fetch with itself as listener. On each result it stops the swipe spinner, then shows
 * failure, no data or the items.
 */
package buildup.ui.multiviews;

import buildup.behaviors.SwipeRefreshBehaviorCustom;

public class RecyclerListMultiViewsPresenter implements FetcherMultiViewListener {

  private final RecyclerListMultiView recyclerListMultiView;
  private final FetcherMultiView dataFetcher;
  private final SwipeRefreshBehaviorCustom swipeRefresh;

  public RecyclerListMultiViewsPresenter(RecyclerListMultiView recyclerListMultiView, FetcherMultiView dataFetcher,
      SwipeRefreshBehaviorCustom swipeRefreshBehavior) {
    this.recyclerListMultiView = recyclerListMultiView;
    this.dataFetcher = dataFetcher;
    this.swipeRefresh = swipeRefreshBehavior;
  }

  public void fetchData() {
    dataFetcher.fetch(this);
  }

  @Override public void onSuccess(Object... items) {
    swipeRefresh.setRefreshing(false);
    // Only a null array counts as no data. Calling onSuccess() with no arguments passes an empty
    // array, which goes to displayItems.
    if (items == null) recyclerListMultiView.displayNoData();
    else {
      recyclerListMultiView.displayItems(items);
    }
  }

  @Override public void onFailure() {
    swipeRefresh.setRefreshing(false);
    recyclerListMultiView.displayFailure();
  }
}
