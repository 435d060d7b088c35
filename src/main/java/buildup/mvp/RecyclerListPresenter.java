package buildup.mvp;

import buildup.behaviors.SwipeRefreshBehaviorCustom;
import buildup.fetchers.Fetcher;
import buildup.fetchers.FetcherListener;

import java.util.List;

/**
 * Connector object which binds recycler view and swipe refresh. It has a {@link Fetcher}
 * object to retrieve data
 */
public class RecyclerListPresenter<T> implements FetcherListener<List<T>> {

    private final RecyclerListView<T> recyclerListView;
    private final Fetcher<T> dataFetcher;
    private final SwipeRefreshBehaviorCustom swipeRefresh;

    public RecyclerListPresenter(final RecyclerListView<T> recyclerListView,
                                 final Fetcher<T> dataFetcher,
                                 final SwipeRefreshBehaviorCustom swipeRefresh) {
        this.recyclerListView = recyclerListView;
        this.dataFetcher = dataFetcher;
        this.swipeRefresh = swipeRefresh;
    }

    public void fetchData() {
        // Passes itself as listener, so results come back through onSuccess or onFailure.
        dataFetcher.fetch(this);
    }

    // Refresh UI and hide loading bars, if data returned is ready
    @Override
    public void onSuccess(List<T> data) {
        // The refresh indicator stops first, so it ends whether data, no data or a failure
        // follows.
        swipeRefresh.setRefreshing(false);
        // A null list and an empty list both show as no data, never as a failure.
        if (data != null && !data.isEmpty()) {
            recyclerListView.displayItems(data);
        } else {
            recyclerListView.displayNoData();
        }
    }

    // A failure happens while retrieving data from data source
    @Override
    public void onFailure() {
       // Stopping the indicator here keeps a failed load from leaving it spinning.
       swipeRefresh.setRefreshing(false);
       recyclerListView.displayFailure();
    }

}
