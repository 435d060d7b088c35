package app.uri

import android.content.ContentResolver
import android.net.Uri
import image.request.Options

class ResourceUriFetcher() : Fetcher {

    override fun fetch(data: Any, options: Options): Uri? {
        val uri = data as Uri

        // Ignore invalid scheme.
        if (uri.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) {
            return null
        }

        // Require a package name and exactly two path segments (type and name).
        val packageName = uri.authority
        if (packageName.isNullOrBlank() || uri.pathSegments.size != 2) {
            return null
        }

        // Resolve the package's resources.
        val resources = options.context.packageManager.getResourcesForApplication(packageName)

        // Resolve the resource ID.
        val id = resources.getIdentifier(
            uri.pathSegments[1],
            uri.pathSegments[0],
            packageName
        )
        // getIdentifier returns 0 when no such resource exists; this throws IllegalStateException
        // instead of returning null.
        check(id != 0) { "Invalid android.resource URI: $uri" }

        // Return a new Uri.
        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/$id")
    }
}
