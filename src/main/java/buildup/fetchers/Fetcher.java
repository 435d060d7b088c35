package buildup.fetchers;

import java.util.List;

public interface Fetcher<T> {

    /**
     * Raw-typed fetcher that never calls its listener, so neither success nor failure arrives.
     */
    Fetcher NO_OP = new Fetcher() {
        @Override
        public void fetch(FetcherListener listener) { /* Nothing to do */}
    };

    /**
     * Retrieve data from data source.
     * @param listener FetcherListener object in charge to load data into UI
     */
    void fetch(FetcherListener<List<T>> listener);
}
