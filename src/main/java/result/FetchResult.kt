package result

/** The outcome of a fetch: its data, or the error that stopped it. */
sealed class FetchResult<out T> {
    data class FetchSuccess<out T>(val data: T) : FetchResult<T>()
    data class FetchFailure(val error: Throwable) : FetchResult<Nothing>()
}
