package app.section

import app.content.ContentType

/** The header of a section's detail page; type is the kind of list the section holds. */
data class SectionDetail(
    val id: Long = 0L,
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val type: ContentType = ContentType.Unknown,
)
