package app.player.m3u

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.net.URL

/**
 * Returns the first playlist line starting with "http", or playlistUrl itself when opening,
 * reading or matching fails, so the result is never null.
 */
suspend fun PlaylistUrlResolver(
    playlistUrl: String,
    playlistReferer: String
): String? {
    return coroutineScope {
        // A malformed playlistUrl throws here, outside both try blocks, and reaches the caller.
        val url = URL(playlistUrl)
        val reader = try { async {  ReaderOpener(url, playlistReferer) } .await()} catch (e : Exception) { return@coroutineScope playlistUrl }
        try{
            if(reader != null) {
                // First line starting with "http"; when there is none, first() throws and the playlist URL is kept
                val audioUrl = reader.readLines()
                    .first { it.startsWith("http") }

                audioUrl
            }else{
                playlistUrl
            }
        }catch(e : Exception){
            playlistUrl
        }
    }
}
