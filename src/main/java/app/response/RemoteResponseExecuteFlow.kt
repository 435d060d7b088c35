package app.response

import kotlinx.coroutines.flow.FlowCollector
import result.FetchResult

internal class RemoteResponseExecuteFlow<ResultType>(
    private val response: RemoteResponse<ResultType>
) {
  /**
   * Each collection emits exactly one result from a single network load.
   */
  suspend operator fun invoke(scope: FlowCollector<FetchResult<ResultType>>) {
    response.collectResult { scope.emit(it) }
  }
}
