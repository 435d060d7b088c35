package buildup.mvp;

import java.util.List;

public interface RecyclerListView<T> {

    /**
     * Raw-typed view whose methods do nothing, so results sent to it are dropped.
     */
    RecyclerListView NO_OP = new RecyclerListView() {
        @Override
        public void displayItems(List items) { }

        @Override
        public void displayNoData() { }

        @Override
        public void displayFailure() { }
    };

    /**
     * Ask the UI owner of this view to refresh its content with the new received items
     */
    void displayItems(final List<T> items);

    /**
     * Ask the UI owner of this view to draw an indicator that no data is available.
     */
    void displayNoData();

    /**
     * Ask the UI owner of this view to draw an indicator that the data could not be loaded.
     */
    void displayFailure();
}
