package streaming

/** A programme's stream: its kind ("Streaming", …) and its address. */
data class StreamSource(val type: String = "", val url: String = "")
