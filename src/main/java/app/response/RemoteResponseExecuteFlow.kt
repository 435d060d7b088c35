/*
 * Adapts RemoteResponse.collectResult into a flow builder body, emitting its one result to the
 * collector.
 */
package app.response

import kotlinx.coroutines.flow.FlowCollector
import result.FetchResult

internal class RemoteResponseExecuteFlow<ResultType>(
    private val response: RemoteResponse<ResultType>
) {
  suspend operator fun invoke(collector: FlowCollector<FetchResult<ResultType>>) {
    response.collectResult { collector.emit(it) }
  }
}
