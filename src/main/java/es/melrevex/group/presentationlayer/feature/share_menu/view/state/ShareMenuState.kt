package es.melrevex.group.presentationlayer.feature.share_menu.view.state

import es.melrevex.group.presentationlayer.feature.share_menu.adapter.ShareMenuItem

/**
 * The rows of the share menu, in order.
 */
data class ShareMenuState(val items: List<ShareMenuItem>)
