/*
 * Fetches the remote DTO and maps it to items, converting any failure except cancellation into
 * CoverRequestException.
 */
package whatsnew

import domain.WhatsNewSource
import errors.CoverRequestException
import kotlin.coroutines.cancellation.CancellationException
import mappers.WhatsNewMapper
import coroutine.CoroutineResultHelper

class WhatsNewDataSource(
    private val remote: WhatsNewRemoteSource,
) : WhatsNewSource {
    override suspend fun fetchWhatsNew(): List<WhatsNewItem> {
        return try {
            val dto = remote.fetchWhatsNew()
            WhatsNewMapper.toWhatsNewList(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            throw CoverRequestException(CoroutineResultHelper.toErrorInfo(e))
        }
    }
}
