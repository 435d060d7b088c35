package coroutine

import errors.ErrorInfo
import retrofit2.HttpException
import java.io.IOException

/** Turns what a request threw into an ErrorInfo. */
object CoroutineResultHelper {
    @JvmStatic
    fun toErrorInfo(error: Throwable): ErrorInfo = when (error) {
        is HttpException -> ErrorInfo.Http(error.code())
        is IOException -> ErrorInfo.Connection(error)
        else -> ErrorInfo.Unknown(error)
    }
}
