/*
 * Loads lists of covers from a remote api service and turns each item into a Cover model. Every
 * load function follows one pattern: it calls a single api endpoint, maps each element with
 * toCover, and runs both steps inside runSafely. runSafely lets coroutine cancellation pass
 * through unchanged. Any other failure, including one thrown while mapping, becomes a
 * CoverRequestException built from CoroutineResultHelper.mapError.
 */
package app.cover.remote

import app.cover.data.CoverDataSource
import errors.CoverRequestException
import app.cover.model.Cover
import coroutine.CoroutineResultHelper
import app.mapper.toCover
import java.util.concurrent.CancellationException

/**
 * Implementation of [CoverDataSource] that loads covers from the remote API.
 *
 * @param api remote [CoverApi] service.
 */
class CoverRemoteSource(private val api: CoverApi) : CoverDataSource {
    /**
     * Each load keeps the endpoint's order with one Cover per element, so an empty response gives
     * an empty list.
     */
    override suspend fun loadCovers(): List<Cover> =
        runSafely {
            api.getCovers().map { it.toCover() }
        }
    override suspend fun loadRecentCovers(): List<Cover> =
        runSafely {
            api.getRecentCovers().map { it.toCover() }
        }
    override suspend fun loadFeaturedCovers(): List<Cover> =
        runSafely {
            api.getFeaturedCovers().map { it.toCover() }
        }
    override suspend fun loadPopularCovers(): List<Cover> =
        runSafely {
            api.getPopularCovers().map { it.toCover() }
        }
    override suspend fun loadTopCovers(): List<Cover> =
        runSafely {
            api.getTopCovers().map { it.toCover() }
        }
    override suspend fun loadNewCovers(): List<Cover> =
        runSafely {
            api.getNewCovers().map { it.toCover() }
        }
    override suspend fun loadRandomCovers(): List<Cover> =
        runSafely {
            api.getRandomCovers().map { it.toCover() }
        }
    override suspend fun loadCoversByArtist(): List<Cover> =
        runSafely {
            api.getCoversByArtist().map { it.toCover() }
        }
    override suspend fun loadCoversByAlbum(): List<Cover> =
        runSafely {
            api.getCoversByAlbum().map { it.toCover() }
        }
    override suspend fun loadCoversByGenre(): List<Cover> =
        runSafely {
            api.getCoversByGenre().map { it.toCover() }
        }
    override suspend fun loadCoversBySearch(): List<Cover> =
        runSafely {
            api.getCoversBySearch().map { it.toCover() }
        }
    override suspend fun loadCoversByYear(): List<Cover> =
        runSafely {
            api.getCoversByYear().map { it.toCover() }
        }
    override suspend fun loadCoversByTag(): List<Cover> =
        runSafely {
            api.getCoversByTag().map { it.toCover() }
        }

    // Cancellation passes through; any other failure is wrapped in a CoverRequestException.
    private inline fun <T> runSafely(block: () -> T): T =
        try {
            // Because runSafely is inline, the block is placed into the suspend caller, so it may
            // call suspend api functions.
            block()
        } catch (e: CancellationException) {
            // This clause must come before the Throwable clause. Rethrowing keeps coroutine
            // cancellation working, where wrapping it would show a cancelled caller a request
            // error.
            throw e
        } catch (e: Throwable) {
            // Catching Throwable also catches Errors; mapError converts the cause before it is
            // wrapped.
            throw CoverRequestException(CoroutineResultHelper.mapError(e))
        }
}
