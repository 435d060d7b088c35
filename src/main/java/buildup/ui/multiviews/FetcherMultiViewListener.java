/*
 * Callbacks a fetcher uses to report fetched items or failure.
 */
package buildup.ui.multiviews;

public interface FetcherMultiViewListener {

  void onSuccess(Object... items);

  void onFailure();
}
