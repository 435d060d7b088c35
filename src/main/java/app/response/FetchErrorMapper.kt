package app.response

import coroutine.CoroutineResultHelper
import errors.CoverRequestException
import result.FetchResult

/** Turns what a fetch threw into a failure result: a request error as it is, any other as its ErrorInfo. */
internal object FetchErrorMapper {
  fun map(error: Exception): FetchResult.FetchFailure = FetchResult.FetchFailure(
      error as? CoverRequestException ?: CoverRequestException(CoroutineResultHelper.toErrorInfo(error))
  )
}
