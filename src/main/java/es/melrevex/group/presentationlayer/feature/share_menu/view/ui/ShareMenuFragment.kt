package es.melrevex.group.presentationlayer.feature.share_menu.view.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import es.melrevex.group.presentationlayer.domain.AssetHlVAVo
import es.melrevex.group.presentationlayer.domain.BoletinVo
import es.melrevex.group.presentationlayer.domain.HighLightMediaVo
import es.melrevex.group.presentationlayer.domain.ProgramVo
import es.melrevex.group.presentationlayer.feature.share_menu.ShareMenuVo
import es.melrevex.group.presentationlayer.feature.share_menu.adapter.ShareMenuItemType

/**
 * The share menu of an item (its options: ShareMenuViewModel); the item is its ARG_ITEM
 * argument, the option picked comes back on [callback].
 */
class ShareMenuFragment : DialogFragment() {

    var callback: ((ShareMenuItemType) -> Unit)? = null

    companion object {
        const val ARG_ITEM = "share_menu_item"

        private fun newInstance(item: ShareMenuVo, callback: ((ShareMenuItemType) -> Unit)? = null) =
            ShareMenuFragment().apply {
                arguments = bundleOf(ARG_ITEM to item)
                this.callback = callback
            }

        /**
         * A highlight is a video when it has videos.
         */
        fun newInstance(highlight: HighLightMediaVo) =
            newInstance(
                ShareMenuVo(
                    highlight.id, highlight.title,
                    type = if ((highlight.media as? AssetHlVAVo)?.videos.isNullOrEmpty()) "audio" else "video"
                )
            )

        fun newInstance(bulletin: BoletinVo) =
            newInstance(ShareMenuVo(bulletin.id, bulletin.title, type = "audio"))

        /**
         * A programme heard on a live stream is shared as the "station-streaming" type.
         */
        fun newInstance(program: ProgramVo, callback: (ShareMenuItemType) -> Unit, isStreaming: Boolean) =
            newInstance(
                ShareMenuVo(
                    program.id, program.title, program.subtitle,
                    type = if (isStreaming) "station-streaming" else program.type,
                    isProgram = true
                ),
                callback
            )
    }
}
