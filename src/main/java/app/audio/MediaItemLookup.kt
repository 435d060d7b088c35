/*
 * Reads the indexed item, then gives null as every row's content type.
 */
package app.audio

import app.model.AudioVo

class MediaItemLookup (private val list: List<AudioVo>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        list.get(index)
        return null
    }
}
