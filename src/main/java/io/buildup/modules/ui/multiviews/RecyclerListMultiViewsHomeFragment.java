/*
 * Fragment that shows presenter-fetched items in one RecyclerView and switches among a progress
 * view, a retry screen and the list. onCreate builds the presenter and adapter once; the instance
 * is retained, so they outlive view recreation. onViewCreated binds the views, picks the layout
 * manager from the arguments and starts a fetch. The presenter answers through displayItems,
 * displayFailure or displayNoData. displayNoData swaps in a one-row empty adapter, and onRefresh
 * swaps the real adapter back before refetching.
 */
package io.buildup.modules.ui.multiviews;

import android.content.res.Resources;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import buildup.R;
import buildup.behaviors.SwipeRefreshBehaviorCustom;
import buildup.factories.BindableViewFactory;
import buildup.ui.multiviews.FetcherMultiView;
import buildup.ui.multiviews.RecyclerListMultiView;
import buildup.ui.multiviews.RecyclerListMultiViewsPresenter;
import buildup.util.AnimationUtils;
import buildup.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerListMultiViewsHomeFragment extends Fragment implements RecyclerListMultiView, SwipeRefreshBehaviorCustom {

    private RecyclerListMultiViewsPresenter presenter;
    protected RecyclerView recyclerView;
    private ListBackedRecyclerMultiViewsHomeAdapter listBackedRecyclerMultiViewsAdapter;
    private View progressContainer;
    private View retryScreen;
    private SwipeRefreshLayout swipeRefresh;
    private GridSpacingItemDecoration itemDecoration;
    private String layoutManagerType;

    /**
     * Arguments key whose string value selects the layout manager.
     */
    protected static String EXTRA_LAYOUTMANAGER_TYPE = "LayoutManagerType";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createFetcher runs here, before any view exists, so subclasses must not rely on views in
        // it.
        presenter = new RecyclerListMultiViewsPresenter(this, createFetcher(), this);
        listBackedRecyclerMultiViewsAdapter = new ListBackedRecyclerMultiViewsHomeAdapter(createViewsFactory());
        listBackedRecyclerMultiViewsAdapter.setHasStableIds(true);
        // Keeps the presenter and adapter across configuration changes, while views are rebound in
        // onViewCreated.
        setRetainInstance(true);
    }

    @NonNull
    protected abstract FetcherMultiView createFetcher();

    protected abstract List<BindableViewFactory> createViewsFactory();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list_recyclerView);
        progressContainer = view.findViewById(R.id.recycler_list_progress);
        retryScreen = view.findViewById(R.id.retry_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // Keeps up to 100 offscreen holders bound, so scrolling back to them does not rebind.
        recyclerView.setItemViewCacheSize(100);
        swipeRefresh.setOnRefreshListener(this);
        ProgressBar mProgress = (ProgressBar) view.findViewById(R.id.progressbar);
        mProgress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_dark_purple_cadena100), PorterDuff.Mode.SRC_ATOP);
        swipeRefresh.setColorSchemeResources(R.color.purple1);

        recyclerView.setHasFixedSize(true);
        // The arguments must carry a string under this key, because configureRecyclerView calls
        // equals on it.
        layoutManagerType = (String) getArguments().get(EXTRA_LAYOUTMANAGER_TYPE);
        // Converts 2 dp to pixels for grid spacing; at density 3 that is 6 px.
        itemDecoration = new GridSpacingItemDecoration((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        configureRecyclerView();
        retryScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });
        // The initial load goes through fetchData, so the progress view shows first.
        fetchData();
    }

    /**
     * Flattens the arrays in order: {a, b}, {c} becomes [a, b, c]. The adapter's setData then
     * expands any ArrayList elements once more.
     */
    @Override
    public void displayItems(Object[]... items) {
        List<Object> showingProps = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            for (int j = 0; j < items[i].length; j++) {
                showingProps.add(items[i][j]);
            }

        }
        showList();
        listBackedRecyclerMultiViewsAdapter.setData(showingProps);
    }

    @Override
    public void displayFailure() {
        // Without a view the stored view fields are stale, so the callback does nothing.
        if (getView() == null) {
            return;
        }
        // Hides all three views first, so only the retry screen ends up visible.
        changeVisibilityOfViewsTo(View.GONE, progressContainer, retryScreen, recyclerView);
        retryScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayNoData() {
        if (getView() == null) {
            return;
        }
        changeVisibilityOfViewsTo(View.VISIBLE, recyclerView);
        changeVisibilityOfViewsTo(View.GONE, progressContainer, retryScreen);
        // The list stays visible but shows the single "no items" row.
        configureEmptyRecyclerView();
    }


    public ListBackedRecyclerMultiViewsHomeAdapter getListBackedRecyclerMultiViewsAdapter() {
        return listBackedRecyclerMultiViewsAdapter;
    }

    /**
     * Used for user-started loads; a swipe refresh skips it and relies on the swipe spinner.
     */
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

    private void changeVisibilityOfViewsTo(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onRefresh() {
        // The empty adapter is detected by comparing class names.
        if (recyclerView.getAdapter().getClass().getName().equals(EmptyTextAdapter.class.getName())) {
            // Swap the empty-state adapter back for the list adapter
            configureRecyclerView();
        }
        // Calls the presenter directly instead of fetchData, so the current list stays on screen
        // during the refresh.
        presenter.fetchData();
    }

    @Override
    public void setRefreshing(boolean b) {
        // Lets the presenter start and stop the swipe spinner.
        swipeRefresh.setRefreshing(b);
    }

    /**
     * Any type string other than the two known ones falls back to a linear list. The grid layout
     * gets two columns plus the spacing decoration.
     */
    private void configureRecyclerView() {
        recyclerView.setAdapter(listBackedRecyclerMultiViewsAdapter);
        if (layoutManagerType.equals(getString(R.string.ex_linear_layout_manager))) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else
            if (layoutManagerType.equals(getString(R.string.ex_grid_layout_manager_2))) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                recyclerView.addItemDecoration(itemDecoration);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // animation

        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // 10 dp in raw pixels from the system density; at density 2 this is 20.
        int pixels = (int) (10 * scale);
        AnimationUtils.recyclerViewAnimation(recyclerView, pixels, 300);
    }

    private void configureEmptyRecyclerView() {
        recyclerView.setAdapter(new EmptyTextAdapter());
        // Only the grid case is undone. A linear manager lets the single empty row span the full
        // width, and the spacing decoration is dropped.
        if (layoutManagerType.equals(getString(R.string.ex_grid_layout_manager_2))) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.removeItemDecoration(itemDecoration);
        }
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        int pixels = (int) (10 * scale);
        AnimationUtils.recyclerViewEmptyAnimation(recyclerView, pixels, 300);
    }

    /**
     * Holder for the single empty-state row, keeping its text view.
     */
    private class EmptyTextItem extends RecyclerView.ViewHolder {
        public TextView text;

        public EmptyTextItem(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.empty_text);
        }
    }

    private class EmptyTextAdapter extends RecyclerView.Adapter<EmptyTextItem> {

        @Override
        public EmptyTextItem onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_list_item, parent, false);
            return new EmptyTextItem(v);
        }

        @Override
        public void onBindViewHolder(EmptyTextItem holder, int position) {
            // The message is set on every bind from the fragment's resources.
            holder.text.setText(getString(R.string.sms_no_items_found));
        }

        @Override
        public int getItemCount() {
            // The empty state is always exactly one row.
            return 1;
        }
    }
}
