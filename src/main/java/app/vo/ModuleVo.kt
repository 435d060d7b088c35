/*
 * Carries the display data of one module as an immutable value: titles and headers, image and
 * content URLs, schedule and duration strings, ids, an ad request, one audio item and a list of
 * sub-modules.
 */
package app.vo

import app.audio.AudioItem
import app.model.ContentCategory
import app.content.ContentType
import com.google.android.gms.ads.AdRequest

/**
 * Default expressions run on each construction that omits them, so every ModuleVo() gets its own
 * new AdRequest from AdRequest.Builder().build() and its own new AudioItem.
 */
data class ModuleVo(
    val id: Long = 0,
    val template: ContentCategory = ContentCategory.Unknown,
    val contentTemplate: ContentType = ContentType.Unknown,
    val title: String = "",
    val subTitle: String = "",
    val header: String = "",
    val subHeader: String = "",
    val imgUrl: String = "",
    val authorImgUrl: String = "",
    val signatureImgUrl: String = "",
    val contentUrl: String = "",
    val schedule: String = "",
    val duration: String = "",
    val author: String = "",
    val adId: String = "",
    val categoryId: Long = 0,
    val contentId: Long = 0,
    val adRequest: AdRequest = AdRequest.Builder().build(),
    val audioModuleVo: AudioItem = AudioItem(),
    val subModules: List<AudioModuleVo> = emptyList()
)
