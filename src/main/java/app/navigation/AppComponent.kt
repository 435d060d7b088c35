package app.navigation

import android.app.NotificationManager
import android.net.ConnectivityManager
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.DownloadManager
import ads.PlayerAdsManager
import dispatch.AppDispatchers
import javax.inject.Provider
import player.UiMediaManager
import usecase.FetchStreamingByDayUseCase

/**
 * The app's singleton component: the providers that the activity, service and view model
 * components read. Nothing here creates one (Hilt's processor would generate it).
 */
interface AppComponent {
    val notificationManagerProvider: Provider<NotificationManager>
    val playerAdsManagerProvider: Provider<PlayerAdsManager>
    val httpFactoryProvider: Provider<DataSource.Factory>
    val databaseProviderProvider: Provider<DatabaseProvider>
    val cacheProvider: Provider<SimpleCache>
    val uiMediaManagerProvider: Provider<UiMediaManager>
    val connectivityManagerProvider: Provider<ConnectivityManager>
    val downloadManagerProvider: Provider<DownloadManager>

    fun bindCoroutineDispatcher(): AppDispatchers

    /** The use case that fetches a day's live programmes, running on [dispatcher]. */
    fun streamingUseCase(dispatcher: AppDispatchers): FetchStreamingByDayUseCase
}
