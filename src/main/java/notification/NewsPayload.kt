package notification

/** A news push as received: its title, its text and the message's data. */
data class NewsPayload(
    val title: String,
    val text: String,
    val data: Map<String, String> = emptyMap()
)
