/*
 * Adapts LocalResponse.collectResult into a flow builder body, emitting its single result to the
 * collector.
 */
package app.response

import kotlinx.coroutines.flow.FlowCollector
import result.FetchResult

internal class LocalResponseExecuteFlow<ResultType>(
    private val response: LocalResponse<ResultType>
) {
  suspend operator fun invoke(collector: FlowCollector<FetchResult<ResultType>>) {
    response.collectResult { collector.emit(it) }
  }
}
