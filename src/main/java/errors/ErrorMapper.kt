package errors

import app.model.CoverStatus

/** Maps a request's failure to the status the error screens show. */
object ErrorMapper {
    @JvmStatic
    fun toCoverStatus(error: Throwable?): CoverStatus = when {
        error is CoverRequestException -> when (error.error) {
            is ErrorInfo.Connection -> CoverStatus.CONNECTION_ERROR
            else -> CoverStatus.CUSTOM_ERROR
        }
        else -> CoverStatus.CUSTOM_ERROR
    }
}
