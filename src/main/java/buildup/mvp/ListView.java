package buildup.mvp;

/**
 * Generic interface for a list screen. It will handle common data
 * and actions from user. In fact it will handle any list CRUD actions (Create, Read,
 * Update and Delete)
 */
public interface ListView<T> {
    // User wants to know detail of current item
    void navigateToDetail(T item);

    // User has modified a data item. UI should display new values
    void refresh();

    // Show brief messages to the user
    void showMessage(int messageId);
}
