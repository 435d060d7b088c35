package buildup.mvp;

import java.util.List;

/**
 * Common actions within a CRUD list with detail and form screens
 */
public interface ListCrudPresenter<T> extends Presenter {
    // Open form fragment to create a new item
    void addForm();

    // Open detail fragment to view item information
    void detail(T item);

    // Open form fragment to edit an item
    void editForm(T item);

    // Delete given item in current state
    void deleteItem(T item);

    // Delete given items in current state
    void deleteItems(List<T> items);
}
