package buildup.mvp;

/**
 * Interface for CRUD operations presenters which are directly associated with a detail view
 * @param <T> type of the handled item
 */
public interface DetailCrudPresenter<T> extends Presenter {
    /**
     * Only edit and delete here; lifecycle calls come from Presenter.
     */
    void editForm(T item);
    void deleteItem(T item);
}
