/*
 * Opens the URL with a Referer header and returns a reader over the response body, or null when
 * connecting or reading fails.
 */
package app.player.m3u

import java.io.BufferedInputStream
import java.io.InputStreamReader
import java.net.URL

fun ReaderOpener(
    url: URL,
    playlistReferer: String,
): InputStreamReader? {
    var reader: InputStreamReader? = null
    try {
        val conn = url.openConnection()
        conn.setRequestProperty("Referer", playlistReferer)

        reader = BufferedInputStream(conn.getInputStream())
            .reader()
    }catch(e:Exception){ }

    return reader
}
