package app.appconfig

/** Loads the remote app settings and holds the last loaded ones. */
interface AppConfigManager {
    fun fetchAppConfig()
    fun getAppConfig(): AppConfig?
}
