/*
 * Screen contract for showing item arrays, an empty state or failure; NO_OP ignores every call.
 */
package buildup.ui.multiviews;

public interface RecyclerListMultiView {

  RecyclerListMultiView NO_OP = new RecyclerListMultiView() {
    @Override public void displayFailure() {
    }

    @Override public void displayItems(Object[]... items) {
    }

    @Override public void displayNoData() {
    }
  };

  void displayFailure();

  void displayItems(Object[]... items);

  void displayNoData();
}
