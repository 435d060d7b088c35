package app.whatsnew.domain

import kotlinx.coroutines.flow.Flow
import result.FetchResult
import whatsnew.WhatsNewItem

/** The what's-new items, as one result a request. */
interface WhatsNewRepository {
    fun execute(): Flow<FetchResult<List<WhatsNewItem>>>
}
