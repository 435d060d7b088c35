package es.raltalix.project.android.navigation.argument

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** The arguments of a web page screen, passed as JSON under "web_view_args". */
data class WebViewArguments(
    val title: String = "",
    val url: String = "",
    val apiUrl: String = ""
) {
    /** The JSON the web page screen's view model reads back with [deserialize]. */
    fun serialize(): String = adapter.toJson(mapOf("title" to title, "url" to url, "apiUrl" to apiUrl))

    companion object {
        private val adapter = Moshi.Builder().build()
            .adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))

        fun deserialize(json: String): WebViewArguments {
            val map = adapter.fromJson(json) ?: emptyMap()
            return WebViewArguments(map["title"] ?: "", map["url"] ?: "", map["apiUrl"] ?: "")
        }
    }
}
