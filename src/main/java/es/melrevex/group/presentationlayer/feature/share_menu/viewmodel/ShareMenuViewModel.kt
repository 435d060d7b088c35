/*
 * Builds the share-menu entries for one media item and adds it to or removes it from the playlist.
 * Both public methods first ask the bridge whether the item's id is on the playlist and then
 * continue in its callback. getItems passes the answer to the private overload, which picks the
 * menu items and publishes them through state. insertOrDeleteMedia deletes or inserts the item
 * according to the answer. Because state is written with setValue, the bridge callbacks must
 * arrive on the main thread.
 */
package es.melrevex.group.presentationlayer.feature.share_menu.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import es.melrevex.group.domainlayer.feature.share_menu.ShareMenuBridge
import es.melrevex.group.presentationlayer.R
import es.melrevex.group.presentationlayer.base.BaseMvvmViewModel
import es.melrevex.group.presentationlayer.feature.share_menu.ShareMenuVo
import es.melrevex.group.presentationlayer.feature.share_menu.adapter.ShareMenuItem
import es.melrevex.group.presentationlayer.feature.share_menu.adapter.ShareMenuItemType
import es.melrevex.group.presentationlayer.feature.share_menu.view.state.ShareMenuState
import es.melrevex.group.presentationlayer.utils.MediaUtils
import java.util.Date

class ShareMenuViewModel : BaseMvvmViewModel<ShareMenuBridge, ShareMenuState>() {

    private val _state = MutableLiveData<ShareMenuState>()
    val state: LiveData<ShareMenuState> = _state

    override val domainLayerBridgeId: String = "shareMenuBridge"

    /**
     * The cast runs on first access, so domainLayerBridge must hold a ShareMenuBridge by then, or
     * a ClassCastException is thrown.
     */
    private val shareMenuBridge: ShareMenuBridge by lazy { domainLayerBridge as ShareMenuBridge }

    /**
     * Returns nothing; the menu appears later on state once the playlist lookup answers, so the
     * view reads it by observing state.
     */
    fun getItems(data: ShareMenuVo) {
        shareMenuBridge.requestIsMediaOnPlaylist(this, data.id) { isOnPlaylist ->
            getItems(data, isOnPlaylist)
        }
    }

    /**
     * Each list starts with a Header built from title, subtitle and duration and ends with Share.
     * A non-program gets an optional playlist toggle plus Download in between; a program gets Go
     * to program unless its type is station-streaming.
     */
    private fun getItems(data: ShareMenuVo, isOnPlaylist: Boolean) {
        // Both branches use the PLAYLIST type; only the icon and label show whether tapping will
        // remove or add.
        val playlistItem =
            if (isOnPlaylist) {
                ShareMenuItem.Item(
                    R.drawable.ic_playlist_delete,
                    R.string.btn_playlist_delete,
                    ShareMenuItemType.PLAYLIST
                )
            } else {
                ShareMenuItem.Item(
                    R.drawable.ic_playlist_add,
                    R.string.btn_playlist_add,
                    ShareMenuItemType.PLAYLIST
                )
            }

        _state.value = if (!data.isProgram) {
            // The playlist option is only offered on the listed app flavors
            if (listOf("tiempojuegoGoogle", "tiempojuegoHuawei", "copeGoogle", "copeHuawei").contains("copeGoogle")) {
                // Four entries: header, playlist toggle, download, share. The download label is
                // the video one when MediaUtils maps data.type to VIDEO, and the audio one
                // otherwise.
                ShareMenuState(listOf(
                    ShareMenuItem.Header(data.title, data.subtitle, data.duration),
                    playlistItem,
                    ShareMenuItem.Item(
                        R.drawable.ic_download,
                        if (MediaUtils.Type.getMediaType(data.type) == MediaUtils.Type.VIDEO) R.string.btn_download_video else R.string.btn_download_audio,
                        ShareMenuItemType.DOWNLOAD
                    ),
                    ShareMenuItem.Item(
                        R.drawable.ic_share_blue,
                        R.string.btn_share,
                        ShareMenuItemType.SHARE
                    )
                ))
            } else {
                ShareMenuState(listOf(
                    ShareMenuItem.Header(data.title, data.subtitle, data.duration),
                    ShareMenuItem.Item(
                        R.drawable.ic_download,
                        if (MediaUtils.Type.getMediaType(data.type) == MediaUtils.Type.VIDEO) R.string.btn_download_video else R.string.btn_download_audio,
                        ShareMenuItemType.DOWNLOAD
                    ),
                    ShareMenuItem.Item(
                        R.drawable.ic_share_blue,
                        R.string.btn_share,
                        ShareMenuItemType.SHARE
                    )
                ))
            }
        } else {
            // For example, a program of type "station-streaming" gets two entries, header and
            // share; any other program type gets three.
            if (data.type != "station-streaming") {
                ShareMenuState(listOf(
                    ShareMenuItem.Header(data.title, data.subtitle, data.duration),
                    ShareMenuItem.Item(
                        R.drawable.ic_menu_programming,
                        R.string.share_go_to_program,
                        ShareMenuItemType.PROGRAM
                    ),
                    ShareMenuItem.Item(
                        R.drawable.ic_share_blue,
                        R.string.btn_share,
                        ShareMenuItemType.SHARE
                    )
                ))
            } else {
                ShareMenuState(listOf(
                    ShareMenuItem.Header(data.title, data.subtitle, data.duration),
                    ShareMenuItem.Item(
                        R.drawable.ic_share_blue,
                        R.string.btn_share,
                        ShareMenuItemType.SHARE
                    )
                ))
            }
        }
    }

    /**
     * Membership is looked up again here rather than reusing the answer from getItems. onResult
     * goes straight to whichever bridge call runs.
     */
    fun insertOrDeleteMedia(data: ShareMenuVo, currentDate: Date, onResult: () -> Unit) {
        shareMenuBridge.requestIsMediaOnPlaylist(this, data.id) { isOnPlaylist ->
            if (isOnPlaylist) {
                shareMenuBridge.deleteMediaOnPlaylist(this, data.id, onResult)
            } else {
                // Insertion needs a business object built with currentDate, while deletion needs
                // only the id.
                shareMenuBridge.insertMediaOnPlaylist(this, data.toBo(currentDate), onResult)
            }
        }
    }

}
