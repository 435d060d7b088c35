package domain

import whatsnew.WhatsNewItem

/** Where the what's-new entries come from. */
interface WhatsNewSource {
    suspend fun fetchWhatsNew(): List<WhatsNewItem>
}
