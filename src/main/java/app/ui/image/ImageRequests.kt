package app.ui.image

import android.content.Context
import coil.request.ImageRequest
import coil.size.Scale

/** The pixel size an image is loaded at; ORIGINAL keeps the size the server sends. */
enum class ImageSize(val width: Int, val height: Int) {
    ORIGINAL(0, 0),
    SQUARE_64(64, 64),
    SQUARE_76(76, 76),
    SQUARE_65_X3(195, 195),
    SQUARE_70_X3(210, 210),
    SQUARE_120_X3(360, 360),
    SQUARE_264_X3(792, 792),
    SQUARE_296(296, 296),
    SQUARE_328_X3(984, 984),
    SIZE_328_184_X3(984, 552)
}

/** The shape an image is cut to. */
enum class ImageType {
    SQUARE_IMAGE
}

/** The Coil request for an image address at the given size and shape, fading in when [crossFading]. */
fun buildImageRequest(
    context: Context,
    imgUrl: String,
    imageSize: ImageSize,
    imageType: ImageType,
    crossFading: Boolean
): ImageRequest = ImageRequest.Builder(context)
    .data(imgUrl)
    .crossfade(crossFading)
    .apply {
        if (imageSize != ImageSize.ORIGINAL) size(imageSize.width, imageSize.height)
        if (imageType == ImageType.SQUARE_IMAGE) scale(Scale.FILL)
    }
    .build()
