/*
 * Maps DTOs to items in order; a null title, description or image becomes an empty string.
 */
package mappers

import whatsnew.WhatsNewDto
import whatsnew.WhatsNewItem

object WhatsNewMapper {
    fun toWhatsNewList(dto: List<WhatsNewDto>): List<WhatsNewItem> =
        dto.map { WhatsNewItem(it.title ?: "", it.description ?: "", it.imageUrl ?: "") }
}
