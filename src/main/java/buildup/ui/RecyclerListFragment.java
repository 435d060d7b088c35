/*
 * Shows a list of T in a RecyclerView with a progress indicator, a retry screen and
 * pull-to-refresh. onCreate builds a presenter from the subclass's fetcher and an adapter from the
 * subclass's view factory. onViewCreated binds the views, picks the layout manager from a fragment
 * argument and starts the first fetch. The presenter answers through displayItems, displayNoData
 * or displayFailure, which choose which of the list, progress and retry views is visible.
 * displayNoData swaps in a one-row empty-text adapter, and onRefresh puts the real adapter back
 * before fetching again.
 */
package buildup.ui;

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
import buildup.adapters.ListBackedRecyclerAdapter;
import buildup.behaviors.SwipeRefreshBehaviorCustom;
import buildup.factories.BindableViewFactory;
import buildup.fetchers.Fetcher;
import buildup.mvp.RecyclerListPresenter;
import buildup.mvp.RecyclerListView;
import buildup.util.AnimationUtils;
import buildup.views.GridSpacingItemDecoration;

import java.util.List;

public abstract class RecyclerListFragment<T> extends Fragment implements RecyclerListView<T>, SwipeRefreshBehaviorCustom {

  protected RecyclerView recyclerView;

  private ListBackedRecyclerAdapter<T> listBackedRecyclerAdapter;
  /**
   * Argument key for the layout choice, compared against string resources in configureRecyclerView
   * and configureEmptyRecyclerView.
   */
  protected static String EXTRA_LAYOUTMANAGER_TYPE = "LayoutManagerType";

  private RecyclerListPresenter<T> presenter;

  private GridSpacingItemDecoration itemDecoration;

  private String layoutManagerType;
  private View progressContainer;
  private SwipeRefreshLayout swipeRefresh;
  private View retryScreen;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fragment is passed twice: once as the list view that receives results and once as the
    // swipe-refresh behavior whose setRefreshing is called.
    presenter = new RecyclerListPresenter<>(this, createFetcher(), this);
    listBackedRecyclerAdapter = new ListBackedRecyclerAdapter<>(createViewFactory());
    // Stable ids let RecyclerView match rows by id across setData calls instead of by position
    // alone.
    listBackedRecyclerAdapter.setHasStableIds(true);
    // The retained instance keeps this presenter and adapter across configuration changes.
    // onCreate does not run again, but onViewCreated does, so the view fields are re-bound each
    // time.
    setRetainInstance(true);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_recycler_list, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_list_recyclerView);
    progressContainer = view.findViewById(R.id.recycler_list_progress);
    retryScreen = view.findViewById(R.id.retry_view);
    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
    swipeRefresh.setOnRefreshListener(this);

    ProgressBar pb = (ProgressBar) view.findViewById(R.id.progressbar);
    // SRC_ATOP tints only the spinner's drawn pixels and keeps its shape.
    pb.getIndeterminateDrawable()
        .setColorFilter(getResources().getColor(R.color.color_dark_purple_cadena100), PorterDuff.Mode.SRC_ATOP);
    swipeRefresh.setColorSchemeResources(R.color.purple1);

    recyclerView.setHasFixedSize(true);

    // The creator of this fragment must set this argument. Both configure methods call equals on
    // it, so it must not be null.
    layoutManagerType = (String) getArguments().get(EXTRA_LAYOUTMANAGER_TYPE);
    // Converts 2 dp to pixels, truncated by the cast; for example 2 × density 2.0 gives 4 px.
    itemDecoration =
            new GridSpacingItemDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    // Must run after layoutManagerType and itemDecoration are assigned, since it reads both.
    configureRecyclerView();
    retryScreen.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        fetchData();
      }
    });
    // The first load runs through fetchData, so the progress view shows until the presenter calls
    // back.
    fetchData();
  }

  @Override public void displayItems(List<T> items) {
    showList();
    listBackedRecyclerAdapter.setData(items);
  }

  @Override public void displayFailure() {
    // A callback can arrive after the view is destroyed. Returning here keeps the old view fields
    // from being touched.
    if (getView() == null) return;
    changeVisibilityOfViewsTo(View.GONE, progressContainer, retryScreen, recyclerView);
    retryScreen.setVisibility(View.VISIBLE);
  }

  @Override public void displayNoData() {
    if (getView() == null) return;
    changeVisibilityOfViewsTo(View.VISIBLE, recyclerView);
    changeVisibilityOfViewsTo(View.GONE, progressContainer, retryScreen);
    configureEmptyRecyclerView();
  }

  public ListBackedRecyclerAdapter<T> getListBackedRecyclerAdapter() {
    return listBackedRecyclerAdapter;
  }

  protected void showProgress() {
    changeVisibilityOfViewsTo(View.GONE, retryScreen, recyclerView);
    progressContainer.setVisibility(View.VISIBLE);
  }

  protected void showList() {
    changeVisibilityOfViewsTo(View.GONE, progressContainer, retryScreen);
    recyclerView.setVisibility(View.VISIBLE);
  }

  /**
   * Unlike onRefresh, this hides the list and shows the full-screen progress view. It is used for
   * the first load and for retry taps.
   */
  protected void fetchData() {
    showProgress();
    presenter.fetchData();
  }

  private void changeVisibilityOfViewsTo(int visibility, View... views) {
    for (View view : views) {
      view.setVisibility(visibility);
    }
  }

  @Override public void onRefresh() {
    // The empty adapter is installed only by displayNoData. The real adapter and layout manager
    // are restored first so that fetched items have somewhere to show. The list stays visible
    // while the swipe spinner runs.
    if (recyclerView.getAdapter().getClass().getName().equals(EmptyTextAdapter.class.getName())) {
      configureRecyclerView();
    }
    presenter.fetchData();
  }

  @Override public void setRefreshing(boolean refreshing) {
    swipeRefresh.setRefreshing(refreshing);
  }

  protected abstract BindableViewFactory<T> createViewFactory();

  @NonNull protected abstract Fetcher<T> createFetcher();

  public void refresh() {
  }

  /**
   * Any layout value other than the two known strings falls back to a linear list. Only the
   * two-column grid gets the spacing decoration.
   */
  private void configureRecyclerView() {
    recyclerView.setAdapter(listBackedRecyclerAdapter);
    if (layoutManagerType.equals(getString(R.string.ex_linear_layout_manager))) {
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    } else if (layoutManagerType.equals(getString(R.string.ex_grid_layout_manager_2))) {
      recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

      recyclerView.addItemDecoration(itemDecoration);
    } else {
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    // A 10 dp offset in pixels from the system density; for example 20 px at density 2.0. Rows
    // slide up from it while fading in over 300 ms.
    int size = (int) (10 * Resources.getSystem().getDisplayMetrics().density);
    AnimationUtils.recyclerViewAnimation(recyclerView, size, 300);
  }

  /**
   * The empty state is always a single linear row. The grid decoration is removed so the message
   * is not spaced like a grid cell.
   */
  private void configureEmptyRecyclerView() {
    recyclerView.setAdapter(new EmptyTextAdapter());

    if (layoutManagerType.equals(getString(R.string.ex_grid_layout_manager_2))) {
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      recyclerView.removeItemDecoration(itemDecoration);
    }
    int size = (int) (10 * Resources.getSystem().getDisplayMetrics().density);
    // The empty-state animation uses a negative offset, so the message drops in from above.
    AnimationUtils.recyclerViewEmptyAnimation(recyclerView, size, 300);
  }

  private class EmptyTextItem extends RecyclerView.ViewHolder {
    public TextView text;

    public EmptyTextItem(View itemView) {
      super(itemView);
      this.text = (TextView) itemView.findViewById(R.id.empty_text);
    }
  }

  /**
   * One-row adapter showing the "no items" string. onRefresh detects it by its class name.
   */
  private class EmptyTextAdapter extends RecyclerView.Adapter<EmptyTextItem> {

    @Override
    public EmptyTextItem onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_list_item, parent, false);
      return new EmptyTextItem(view);
    }

    @Override
    public void onBindViewHolder(EmptyTextItem holder, int position) {
      holder.text.setText(getString(R.string.sms_no_items_found));
    }

    @Override
    public int getItemCount() {
      return 1;
    }
  }
}
