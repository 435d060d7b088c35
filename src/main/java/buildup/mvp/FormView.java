package buildup.mvp;

/**
 * Generic interface for a form screen. It will handle common data
 * and actions from user. In fact it will handle any data CRUD action (Create, Read and Update)
 */
public interface FormView<T> {
    // Set item that this fragment will handle
    void setItem(T item);

    // Show brief messages to the user
    void showMessage(int messageId, boolean setUpNavigation);

    // Close this screen and set finish to true it has modified current data
    void close(boolean finish);
}
