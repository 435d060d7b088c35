package buildup.fetchers;

/**
 * Callback for one fetch. A failure carries no cause and no data.
 */
public interface FetcherListener<T> {
    /**
     * Called when a fetch operation has been successful
     */
    void onSuccess(T data);

    /**
     * Called when a fetch operation has failed
     */
    void onFailure();
}
