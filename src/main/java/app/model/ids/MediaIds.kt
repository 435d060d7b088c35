package app.model.ids

import android.content.Context
import coil.request.ImageRequest

/** Media ids and image addresses as the screens and the player use them. */
object MediaIds {
    /** The content id a media item carries as its media id; null when it is not a number. */
    fun parseId(mediaId: String?): Long? = mediaId?.toLongOrNull()

    /** The image request Coil loads for an image address (or any other data Coil can load). */
    fun resolve(context: Context, data: Any): ImageRequest =
        ImageRequest.Builder(context).data(data).crossfade(true).build()
}
