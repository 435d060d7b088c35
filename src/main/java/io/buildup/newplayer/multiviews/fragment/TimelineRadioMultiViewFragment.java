/*
 * Abstract fragment that shows presenter-fetched items in a RecyclerView, switching between a
 * progress view, a retry screen, the item list and a one-row "no items" message, with
 * swipe-to-refresh on top. Subclasses supply the fetcher and the view factories; onCreate builds
 * the presenter and adapter once, and the retained instance keeps them while onViewCreated rebinds
 * views, configures the list and starts a fetch. The presenter answers through displayItems,
 * displayFailure, displayNoData and setRefreshing. The empty state swaps in a private adapter, and
 * onRefresh swaps the real one back before fetching again.
 */
package io.buildup.newplayer.multiviews.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import buildup.R;
import buildup.behaviors.SwipeRefreshBehaviorCustom;
import buildup.factories.BindablePositionViewFactory;
import buildup.ui.multiviews.FetcherMultiView;
import buildup.ui.multiviews.RecyclerListMultiView;
import buildup.ui.multiviews.RecyclerListMultiViewsPresenter;
import buildup.util.AnimationUtils;
import buildup.views.GridSpacingItemDecoration;

import io.buildup.newplayer.multiviews.adapter.TimelineRadioMultiViewsAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineRadioMultiViewFragment extends Fragment implements RecyclerListMultiView, SwipeRefreshBehaviorCustom {

    /**
     * onViewCreated always assigns this literal to layoutManagerType, and configureRecyclerView
     * compares it with string resources to pick the layout manager.
     */
    private static final String LAYOUT_MANAGER_TYPE = "ex_linear_layout_manager";
    protected static String EXTRA_LAYOUTMANAGER_TYPE = "LayoutManagerType";

    private TimelineRadioMultiViewsAdapter timelineRadioMultiViewsAdapter;

    private View progressContainer;
    private View retryScreen;
    protected RecyclerView recyclerView;
    private FrameLayout frameContainer;
    private RecyclerListMultiViewsPresenter presenter;
    private SwipeRefreshLayout swipeRefresh;
    private String layoutManagerType;
    private GridSpacingItemDecoration itemDecoration;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is passed twice, as the view the presenter reports to and as the
        // swipe-refresh behavior it drives.
        presenter = new RecyclerListMultiViewsPresenter(this, createFetcher(), this);
        timelineRadioMultiViewsAdapter = new TimelineRadioMultiViewsAdapter(createViewsFactory());
        timelineRadioMultiViewsAdapter.setHasStableIds(true);
        // Keeps the presenter and adapter across configuration changes, so onCreate runs once
        // while views are rebuilt in onViewCreated.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list_recyclerView);
        progressContainer = view.findViewById(R.id.recycler_list_progress);
        retryScreen = view.findViewById(R.id.retry_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);

        frameContainer = (FrameLayout) view.findViewById(R.id.recycler_list_topContainer);
        frameContainer.setBackgroundColor(Color.WHITE);
        swipeRefresh.setOnRefreshListener(this);
        ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressbar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_dark_purple_cadena100),
                PorterDuff.Mode.SRC_ATOP);
        swipeRefresh.setColorSchemeResources(R.color.purple1);

        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        layoutManagerType = LAYOUT_MANAGER_TYPE;
        // Converts 2 dp to pixels for the grid spacing, for example 6 px at density 3; it is only
        // added when the two-column grid is chosen.
        itemDecoration = new GridSpacingItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        configureRecyclerView();

        // Retry goes through fetchData, so the progress view replaces the retry screen before the
        // request starts.
        retryScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchData();
            }
        });
        // A fetch starts each time the view is created, including after a configuration change.
        fetchData();
    }

    @Override
    public void displayItems(final Object[]... items) {
        // Concatenates the groups in order, for example {a, b} and {c} become [a, b, c]; the
        // adapter then also expands any ArrayList among them.
        final List<Object> data = new ArrayList<>();

        for (int i = 0; i < items.length; i++) {
            for (int j = 0; j < items[i].length; j++) {
                data.add(items[i][j]);
            }
        }

        showList();
        timelineRadioMultiViewsAdapter.setData(data);
    }

    @Override
    public void displayFailure() {
        // The presenter may answer after the view is gone, and then the view fields point at
        // detached views, so nothing is changed.
        if (getView() == null) {
            return;
        }

        // Hides all three views first so that only the retry screen stays visible.
        changeVisibilityOfViewsTo(View.GONE, progressContainer, retryScreen, recyclerView);
        retryScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayNoData() {
        if (getView() == null) {
            return;
        }
        // The list stays visible because the empty state is drawn by the EmptyTextAdapter row
        // inside it.
        changeVisibilityOfViewsTo(View.VISIBLE, recyclerView);
        changeVisibilityOfViewsTo(View.GONE, progressContainer, retryScreen);
        configureEmptyRecyclerView();
    }


    public TimelineRadioMultiViewsAdapter getTimelineRadioMultiViewsAdapter() {
        return timelineRadioMultiViewsAdapter;
    }


    protected abstract @NonNull
    FetcherMultiView createFetcher();

    protected abstract List<BindablePositionViewFactory> createViewsFactory();

    protected void showProgress() {
        changeVisibilityOfViewsTo(View.GONE, retryScreen, recyclerView);
        progressContainer.setVisibility(View.VISIBLE);
    }

    protected void showList() {
        changeVisibilityOfViewsTo(View.GONE, progressContainer, retryScreen);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void fetchData() {
        showProgress();
        presenter.fetchData();
    }

    private void changeVisibilityOfViewsTo(final int visibility, final View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onRefresh() {
        // Detects the empty state by comparing adapter class names and puts the real adapter and
        // layout manager back first; unlike fetchData, the progress view is not shown, leaving the
        // swipe spinner as the only indicator.
        if (recyclerView.getAdapter().getClass().getName().equals(EmptyTextAdapter.class.getName()))
            configureRecyclerView();
        presenter.fetchData();
    }

    @Override
    public void setRefreshing(boolean state) {
        swipeRefresh.setRefreshing(state);
    }


    private void configureRecyclerView() {
        recyclerView.setAdapter(timelineRadioMultiViewsAdapter);
        if (layoutManagerType.equals(getString(R.string.ex_linear_layout_manager))) {
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            // A horizontal list stacked from the end, so items are aligned to the end of the row
            // rather than its start.
            llm.setStackFromEnd(true);
            recyclerView.setLayoutManager(llm);
        } else if (layoutManagerType.equals(getString(R.string.ex_grid_layout_manager_2))) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // Uses the system display density, so 10 dp becomes 20 px at density 2; it is passed with
        // a 300 ms duration to AnimationUtils.
        final int tenDpInPx = (int) (10 * Resources.getSystem().getDisplayMetrics().density);
        AnimationUtils.recyclerViewAnimation(recyclerView, tenDpInPx, 300L);
    }

    private void configureEmptyRecyclerView() {
        final EmptyTextAdapter adapter = new EmptyTextAdapter();
        recyclerView.setAdapter(adapter);
        // The grid is replaced by a single column and its spacing removed so the one message row
        // is laid out alone; configureRecyclerView adds the decoration again when the real adapter
        // returns.
        if (layoutManagerType.equals(getString(R.string.ex_grid_layout_manager_2))) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.removeItemDecoration(itemDecoration);
        }
        final int tenDpInPx = (int) (10 * Resources.getSystem().getDisplayMetrics().density);
        AnimationUtils.recyclerViewEmptyAnimation(recyclerView, tenDpInPx, 300L);
    }

    /**
     * Always reports exactly one row, which shows the no-items string.
     */
    private class EmptyTextAdapter extends RecyclerView.Adapter<EmptyTextItem> {
        @Override
        public EmptyTextItem onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_item, parent, false);
            return new EmptyTextItem(v);
        }

        @Override
        public void onBindViewHolder(EmptyTextItem i, int position) {
            i.text.setText(getString(R.string.sms_no_items_found));
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * Looks up the message TextView once, when the row is created, so binding only sets its text.
     */
    private class EmptyTextItem extends RecyclerView.ViewHolder {
        public TextView text;

        public EmptyTextItem(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.empty_text);
        }
    }
}
