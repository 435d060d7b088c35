package es.raltalix.project.android.player.download

import android.app.Notification
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler

/**
 * The Compose version's audio download service, with the fields its injector sets (not in the
 * manifest). It runs without a foreground notification channel or a scheduler.
 */
@UnstableApi
class AbsideDownloadService : DownloadService(DownloadService.FOREGROUND_NOTIFICATION_ID_NONE) {
    lateinit var httpFactory: DataSource.Factory
    lateinit var cache: Cache
    @JvmField
    var downloadManager: DownloadManager? = null

    override fun getDownloadManager(): DownloadManager = checkNotNull(downloadManager)

    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification =
        throw UnsupportedOperationException("runs without a foreground notification")
}
