package download;

import es.raltalix.project.android.player.download.AbsideDownloadService;

/**
 * Injects the download service's fields (the per-class injector Hilt's processor would generate).
 */
public interface DownloadServiceInjector {
    void injectDownloadService(AbsideDownloadService service);
}
