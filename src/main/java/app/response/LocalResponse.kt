/*
 * Turns a subclass's suspend fetch into a cold flow that emits one FetchResult per collection, run
 * on appDispatchers.io. collectResult maps a value, a null or a thrown exception to a FetchResult,
 * passes it to the callback, then returns it.
 */
package app.response

import dispatch.AppDispatchers
import errors.CoverRequestException
import errors.ErrorInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import result.FetchResult

internal abstract class LocalResponse<ResultType>(
    internal val appDispatchers: AppDispatchers
) {
  private var flow: Flow<FetchResult<ResultType>>? = null
  private val logger = timber.log.Timber.tag(LocalResponse::class.java.simpleName)

  // Builds the result flow once and reuses it afterwards.
  private val flowHolder = object {
    fun flow(): Flow<FetchResult<ResultType>> {
      val localFlow = flow
      if (localFlow != null) return localFlow

      // Caching keeps only the Flow object, so each new collection calls fetch again.
      return kotlinx.coroutines.flow.flow(LocalResponseExecuteFlow(this@LocalResponse)::invoke).flowOn(appDispatchers.io)
          .also { flow = it }
    }
  }

  protected abstract suspend fun fetch(): ResultType?

  internal suspend fun collectResult(collect: suspend (FetchResult<ResultType>) -> Unit): FetchResult<ResultType> {
    val result: FetchResult<ResultType> = try {
      val data = fetch()
      // A null from fetch is not a success: it becomes a failure carrying ErrorInfo.Unknown.
      if (data != null) FetchResult.FetchSuccess(data) else FetchResult.FetchFailure(CoverRequestException(ErrorInfo.Unknown()))
    } catch (e: Exception) {
      FetchErrorMapper.map(e)
    }
    collect(result)
    return result
  }
}
