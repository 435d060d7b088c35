package es.melrevex.group.domainlayer.feature.player

import es.melrevex.group.domainlayer.domain.MediaXBo

/**
 * Receives the information of the item that starts playing.
 */
interface MediaPlayerDataInfo {
    fun showMediaInfo(media: MediaXBo?)
}
