/*
 * Maps scheme-less or file-scheme Uris with an absolute, non-empty path to a File, and returns
 * null for content Uris and all other Uris.
 */
package app.uri

import android.content.ContentResolver
import android.net.Uri
import image.request.Options
import p4.isContentUri
import java.io.File

/**
 * Maps local file system [Uri]s to [File]s.
 */
class FileUriMapper : Fetcher {

    override fun fetch(data: Any, options: Options): File? {
        val uri = data as Uri
        return when {
            uri.isContentUri -> null
            uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE -> {
                if (uri.path.orEmpty().startsWith('/') && uri.pathSegments.firstOrNull() != null) {
                    // A file Uri uses its path, while a scheme-less one uses the whole string, so
                    // "/sdcard/a.png" stays "/sdcard/a.png".
                    if (uri.scheme == "file") uri.path?.let { File(it) } else File(uri.toString())
                } else {
                    null
                }
            }
            else -> null
        }
    }
}
