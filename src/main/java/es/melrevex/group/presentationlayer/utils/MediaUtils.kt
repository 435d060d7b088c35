package es.melrevex.group.presentationlayer.utils

import es.melrevex.group.presentationlayer.domain.ImagePressetVo

object MediaUtils {

    /**
     * The sizes (presets) an image comes in.
     */
    object Presset {
        /**
         * The widest preset; null for none.
         */
        fun getBestMedia(pressets: List<ImagePressetVo>?): ImagePressetVo? = pressets?.maxByOrNull { it.width ?: 0 }
    }

    /**
     * The kind of a media item, from its type text: VIDEO when it names video, else AUDIO.
     */
    enum class Type {
        AUDIO,
        VIDEO;

        companion object {
            fun getMediaType(type: String?): Type =
                if (type?.contains("video", ignoreCase = true) == true) VIDEO else AUDIO
        }
    }
}
