package buildup.services;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a media file into the public Downloads folder through the system's DownloadManager,
 * with a notification that shows its progress and end.
 */
public class MediaDownloadManager {

    private final Context context;

    public MediaDownloadManager(Context context) {
        this.context = context;
    }

    /** Returns the download's id in the DownloadManager. */
    public long startDownload(String url, String title) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }
}
