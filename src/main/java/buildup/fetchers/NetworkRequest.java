package buildup.fetchers;

/**
 * Unlike Fetcher, the listener receives T itself rather than a list of T.
 */
public interface NetworkRequest<T> {
    /**
     * Load data from remote server
     */
    void doRequest(FetcherListener<T> listener);
}
