/*
 * Fetches the app configuration in the background and caches the latest successful result for
 * synchronous reads. fetchAppConfig returns at once and collects on an IO coroutine. getAppConfig
 * returns null until a success arrives, and a failure keeps the previous value.
 */
package app.appconfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import result.FetchResult
import timber.log.Timber

class AppConfigManagerImpl(
    private val configSource: ConfigSource,
) : AppConfigManager {

    /**
     * Volatile so that callers on other threads see the value written by the IO collector.
     */
    @Volatile
    private var appConfig: AppConfig? = null

    override fun fetchAppConfig() {
        CoroutineScope(Dispatchers.IO).launch {
            val configResult: Flow<FetchResult<AppConfig>> = configSource.fetch()
            configResult.collectLatest { value ->
                when (value) {
                    is FetchResult.FetchSuccess -> {
                        Timber.tag("AppConfigManager").e("appConfig: ${value.data}")
                        appConfig = value.data
                    }
                    is FetchResult.FetchFailure -> Timber.tag("AppConfigManager").e("fetchAppConfig failed: ${value.error}")
                }
            }
        }
    }

    override fun getAppConfig(): AppConfig? {
        return appConfig
    }
}
