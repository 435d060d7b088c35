/*
 * Data source reporting to a listener; NO_OP ignores fetch and never calls back.
 */
package buildup.ui.multiviews;

public interface FetcherMultiView {

  void fetch(FetcherMultiViewListener fetcherListener);

  FetcherMultiView NO_OP = new FetcherMultiView() {
    @Override public void fetch(FetcherMultiViewListener listener) {
    }
  };
}
