package es.melrevex.group.domainlayer.feature.share_menu

import es.melrevex.group.domainlayer.base.BaseDomainLayerBridge
import es.melrevex.group.domainlayer.domain.PlaylistMediaBo

import kotlinx.coroutines.CoroutineScope

/**
 * The user's playlist, as the share menu uses it: whether an item is in it, add, remove.
 */
interface ShareMenuBridge : BaseDomainLayerBridge {
    fun requestIsMediaOnPlaylist(scope: CoroutineScope, id: String?, callback: (Boolean) -> Unit)
    fun insertMediaOnPlaylist(scope: CoroutineScope, media: PlaylistMediaBo, onResult: () -> Unit)
    fun deleteMediaOnPlaylist(scope: CoroutineScope, id: String?, onResult: () -> Unit)
}
