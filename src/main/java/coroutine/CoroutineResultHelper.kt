package coroutine

import errors.ErrorInfo
import java.io.IOException

/** Turns what a request threw into an ErrorInfo. */
object CoroutineResultHelper {
    @JvmStatic
    fun toErrorInfo(error: Throwable): ErrorInfo = when (error) {
        is IOException -> ErrorInfo.Connection(error)
        else -> ErrorInfo.Unknown(error)
    }
}
