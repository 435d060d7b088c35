package app.error

import app.model.CoverStatus

/** Where the player's errors are recorded; none unless the app sets one. */
interface ErrorReporter {
    fun recordError(error: CoverStatus)

    companion object {
        var instance: ErrorReporter? = null
    }
}
