package es.melrevex.group.presentationlayer.domain

import androidx.annotation.DrawableRes

import es.melrevex.group.domainlayer.domain.MenuoptionBo

/**
 * A menu entry with its sub-entries.
 */
data class MenuoptionVo(
    val id: Int? = null,
    val lastModifiedDate: String? = null,
    val option: OptionVo? = null,
    val publicationDate: String? = null,
    val submenuoptions: List<MenuoptionVo>? = null,
    val txtlinksta: String? = null,
    val type: String? = null
)

/**
 * Where a menu entry leads (galvonixType names the kind of screen, url its data) and how it
 * looks: a local icon or an image, and a title.
 */
data class OptionVo(
    val url: String? = null,
    val image: String? = null,
    val galvonixType: String? = null,
    val target: String? = null,
    @DrawableRes val icon: Int? = null,
    val id: Int? = null,
    val section: String? = null,
    val subsection: String? = null,
    val title: String? = null
)

/**
 * Null stays null; server entries have no local icon.
 */
fun List<MenuoptionBo>?.boToVoMenuOptionList(): List<MenuoptionVo>? =
    this?.map { bo ->
        MenuoptionVo(
            bo.id,
            bo.lastModifiedDate,
            bo.option?.let {
                OptionVo(it.url, it.image, it.galvonixType, it.target, null, it.id, it.section, it.subsection, it.title)
            },
            bo.publicationDate,
            bo.submenuoptions.boToVoMenuOptionList(),
            bo.txtlinksta,
            bo.type
        )
    }
