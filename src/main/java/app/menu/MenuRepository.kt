/*
 * Fetches the menu from the API and maps it to MenuItem values, turning any failure except
 * cancellation into a CoverRequestException that carries error info.
 */
package app.menu

import app.shared.toMenuItems
import coroutine.CoroutineResultHelper
import errors.CoverRequestException
import java.util.concurrent.CancellationException

public class MenuRepository(public val api: MenuApi) : MenuSource {
    @Throws(CoverRequestException::class)
    override suspend fun fetchMenu(): List<MenuItem> {
        return try {
            api.getMenu().toMenuItems()
        } catch (throwable: Throwable) {
            // Rethrown as is, so coroutine cancellation still propagates.
            if (throwable is CancellationException) throw throwable
            throw CoverRequestException(CoroutineResultHelper.toErrorInfo(throwable))
        }
    }
}
