/*
 * Turns a subclass's network fetch into a cold flow that emits one FetchResult per collection, run
 * on appDispatchers.io. Callers get the flow through resource.load(). collectResult wraps the
 * value as a success or maps any thrown exception, passes the result to the callback, then returns
 * it.
 */
package app.response

import dispatch.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import errors.CoverRequestException
import result.FetchResult

internal abstract class RemoteResponse<ResultType>(
    internal val appDispatchers: AppDispatchers
) {
  private var flow: Flow<FetchResult<ResultType>>? = null
  private val logger = timber.log.Timber.tag(RemoteResponse::class.java.simpleName)

  // Builds the result flow once and reuses it afterwards.
  @JvmField val resource = Resource()

  /**
   * Declared inner so that load can read and set the enclosing instance's flow field.
   */
  inner class Resource {
    fun load(): Flow<FetchResult<ResultType>> {
      val localFlow = flow
      if (localFlow != null) return localFlow

      return kotlinx.coroutines.flow.flow(RemoteResponseExecuteFlow(this@RemoteResponse)::invoke).flowOn(appDispatchers.io)
          .also { flow = it }
    }
  }

  @Throws(CoverRequestException::class)
  protected abstract suspend fun fetchFromNetwork(): ResultType

  internal suspend fun collectResult(collect: suspend (FetchResult<ResultType>) -> Unit): FetchResult<ResultType> {
    val result: FetchResult<ResultType> = try {
      val data = fetchFromNetwork()
      FetchResult.FetchSuccess(data)
    } catch (e: Exception) {
      FetchErrorMapper.map(e)
    }
    collect(result)
    return result
  }
}
