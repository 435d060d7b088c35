package es.melrevex.group.presentationlayer.domain

/**
 * An entry of the player's highlights tab.
 */
interface HighlightVo

/**
 * A highlight with media: audios or videos.
 */
data class HighLightMediaVo(
    val id: String? = null,
    val title: String? = null,
    val image: String? = null,
    val media: AssetVo? = null
) : HighlightVo

/**
 * The media of a highlight.
 */
interface AssetVo

data class AssetHlVAVo(
    val audios: List<AssetMediaVo>? = null,
    val videos: List<AssetMediaVo>? = null
) : AssetVo

/**
 * One media file.
 */
data class AssetMediaVo(val file: String? = null)

/**
 * A news bulletin and its audio files.
 */
data class BoletinVo(
    val id: String? = null,
    val title: String? = null,
    val image: String? = null,
    val media: List<AssetMediaVo>? = null
)

/**
 * Its first audio; the highlight's media must be an AssetHlVAVo.
 */
fun HighLightMediaVo.highlightAudioToMediaXVo(): MediaXVo =
    MediaXVo(id, title, null, (media as AssetHlVAVo).audios?.firstOrNull()?.file, AUDIO, image)

/**
 * Its first video; the highlight's media must be an AssetHlVAVo.
 */
fun HighLightMediaVo.highlightVideoToMediaXVo(): MediaXVo =
    MediaXVo(id, title, null, (media as AssetHlVAVo).videos?.firstOrNull()?.file, VIDEO, image)

fun BoletinVo.bulletinToMediaXVo(): MediaXVo =
    MediaXVo(id, title, null, media?.firstOrNull()?.file, AUDIO, image)

private const val AUDIO = "audio"
private const val VIDEO = "video"
