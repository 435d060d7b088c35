/*
 * Fetches the station feed by wrapping the station source in an anonymous RemoteResponse bound to
 * the dispatchers; its network step calls fetchStations, and fetchFeed returns what
 * resource.load() gives.
 */
package feed;

import kotlinx.coroutines.flow.Flow;

import station.RadioStationDto;

import result.FetchResult;

import dispatch.AppDispatchers;

import app.response.RemoteResponse;

import kotlin.coroutines.Continuation;

import java.util.List;

import app.station2.StationMapper;

import repository.FeedRepository;

import app.station2.StationSource;

public final class NewsFeedRepository implements FeedRepository {

	public final StationSource remote;
	public final AppDispatchers dispatchers;

	/**
	 * Takes a StationMapper, which must be a StationSource since it is stored in that field.
	 */
	public NewsFeedRepository(StationMapper remote, AppDispatchers dispatchers) {
		this.remote = remote;
		this.dispatchers = dispatchers;
	}

	@Override
	public final Object fetchFeed(Continuation<? super Flow<? extends FetchResult<? extends List<RadioStationDto>>>> continuation) {
		// A fresh RemoteResponse is built on every call.
		return new RemoteResponse<List<? extends RadioStationDto>>(dispatchers) {
			@Override
			public final Object fetchFromNetwork(Continuation<? super List<? extends RadioStationDto>> source) {
				// The continuation is passed through, so the fetch suspends inside the caller's
				// coroutine.
				return remote.fetchStations(source);
			}
		}.resource.load();
	}
}
