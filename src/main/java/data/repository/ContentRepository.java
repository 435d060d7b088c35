/*
 * Serves thirteen categories of cover lists, each as a flow of fetch results. Every method builds
 * a new task of the matching type from the shared dispatchers and this repository, then returns
 * the result of its resource's load(). No state is kept between calls beyond the remote source and
 * dispatchers. Each task calls back into the service field for its network fetch.
 */
package data.repository;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import datasource.CoverDataSource;
import dispatch.AppDispatchers;
import result.FetchResult;
import app.model.CoverBo;
import source.ContentSource;

import java.util.List;

public final class ContentRepository implements ContentSource {
    /**
     * Read by every task's fetchFromNetwork; it is final and set in the constructor, so it is set
     * before any fetch can run.
     */
    public final CoverDataSource service;

    /**
     * Passed to each task's superclass constructor.
     */
    public final AppDispatchers dispatchers;

    public ContentRepository(CoverDataSource coverRemoteSource, AppDispatchers appDispatchers) {
        this.service = coverRemoteSource;
        this.dispatchers = appDispatchers;
    }

    @Override
    public final Object fetchFeatured(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        // A new task per call means two concurrent fetches share no resource object. For example,
        // two calls to fetchFeatured create two FetchFeaturedTask instances, and each loads
        // separately.
        return new FetchFeaturedTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchPopular(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchPopularTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchRecent(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchRecentTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchTopRated(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchTopRatedTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchNew(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchNewTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchTrending(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchTrendingTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchSuggested(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        // The pattern is the same for every category: the method name matches the task class and
        // the service method it calls.
        return new FetchSuggestedTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchArchive(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchArchiveTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchLive(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchLiveTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchPodcasts(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchPodcastsTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchShows(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchShowsTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchNearby(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchNearbyTask(this.dispatchers, this).resource.load();
    }

    @Override
    public final Object fetchSaved(Continuation<? super Flow<? extends FetchResult<? extends List<CoverBo>>>> continuation) {
        return new FetchSavedTask(this.dispatchers, this).resource.load();
    }
}
