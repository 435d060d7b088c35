package appconfigsource

import appconfigmodel.AppConfig

/** Where the app config comes from. */
interface AppConfigDataSource {
    suspend fun getAppConfig(): AppConfig
}
