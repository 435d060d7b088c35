package buildup.ds;

import java.util.List;

/**
 * Source of items of one type, answering through a listener.
 */
public interface Datasource<T> {

    void getItems(Listener<List<T>> listener);

    void getItem(String id, Listener<T> listener);

    interface Listener<T> {
        void onSuccess(T result);

        void onFailure(Exception exception);
    }
}
