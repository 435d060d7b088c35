package buildup.mvp;

public interface DetailView {
    // Common operations to tell presenter from view and vice versa
    void close(boolean hasDataChanged);
    /**
     * The message is given as a resource id, not as text.
     */
    void showMessage(int resId, boolean finish);
    void refresh();
    // User wants to edit this item
    void navigateToEditForm();
}
