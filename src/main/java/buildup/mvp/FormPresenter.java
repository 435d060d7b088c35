package buildup.mvp;

import buildup.validation.Validator;

public interface FormPresenter<T> extends Presenter {
    // Declare actions between a form view in edit or create mode

    // User wants to create an item. FormView will handle its UI
    void create(T item);

    // User wants to edit an item. FormView will handle changes
    void save(T item);

    // User wants to cancel editing an item
    void cancel();

    // Delete an item
    void deleteItem(T item);

    /**
     * Validators are keyed by id, and validate should pass only when every registered one accepts
     * the item.
     */
    void addValidator(int id, Validator<T> presenterValidator);

    boolean validate(T item);
}
