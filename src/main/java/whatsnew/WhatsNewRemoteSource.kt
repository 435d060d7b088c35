package whatsnew

/** The what's-new service (its Retrofit API). */
interface WhatsNewRemoteSource {
    suspend fun fetchWhatsNew(): List<WhatsNewDto>
}

/** One what's-new entry as the service sends it. */
data class WhatsNewDto(val title: String? = null, val description: String? = null, val imageUrl: String? = null)
