package buildup.kotlin.domain

/**
 * Interface that notifies possible coroutine errors
 */
interface CoroutineErrorListener {
    /**
     * cause arrives as text, so the original exception is not passed on.
     */
    fun onCoroutineError(cause: String)
}
