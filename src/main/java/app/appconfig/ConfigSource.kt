package app.appconfig

import kotlinx.coroutines.flow.Flow
import result.FetchResult

/** Where the remote app settings come from. */
interface ConfigSource {
    fun fetch(): Flow<FetchResult<AppConfig>>
}
