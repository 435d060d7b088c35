package app.model.ids

import app.content.ContentType

/** The content type a media item's "SectionType" extra names (by value or name); null when none matches. */
fun String.toSectionType(): ContentType? =
    ContentType.entries.firstOrNull { it.value == this || it.name == this }
