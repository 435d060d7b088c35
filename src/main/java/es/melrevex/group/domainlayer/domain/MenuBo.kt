package es.melrevex.group.domainlayer.domain

/**
 * A page the server answers (a menu, a section...).
 */
interface PageBo

/**
 * The menu page: its options, each with an optional list of sub-options.
 */
data class MenuBo(
    val id: Int? = null,
    val title: String? = null,
    val type: String? = null,
    val menuoptions: List<MenuoptionBo>? = null
) : PageBo

data class MenuoptionBo(
    val id: Int? = null,
    val lastModifiedDate: String? = null,
    val option: OptionBo? = null,
    val publicationDate: String? = null,
    val submenuoptions: List<MenuoptionBo>? = null,
    val txtlinksta: String? = null,
    val type: String? = null
)

/**
 * Where an option leads: galvonixType names the kind of screen, url the data it shows.
 */
data class OptionBo(
    val url: String? = null,
    val image: String? = null,
    val galvonixType: String? = null,
    val target: String? = null,
    val id: Int? = null,
    val section: String? = null,
    val subsection: String? = null,
    val title: String? = null
)
