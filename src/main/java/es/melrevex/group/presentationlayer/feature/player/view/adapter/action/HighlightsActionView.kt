package es.melrevex.group.presentationlayer.feature.player.view.adapter.action

import es.melrevex.group.presentationlayer.domain.BoletinVo
import es.melrevex.group.presentationlayer.domain.HighlightVo

/**
 * A tap in the player's highlights tab: play or share a bulletin or a highlight.
 */
sealed class HighlightsActionView {
    data class ItemBulletinClickAction(val bulletin: BoletinVo) : HighlightsActionView()

    data class ItemContentClickAction(val highlight: HighlightVo) : HighlightsActionView()

    data class ItemContentShareClickAction(val highlight: HighlightVo) : HighlightsActionView()

    data class ItemBulletinShareClickAction(val bulletin: BoletinVo) : HighlightsActionView()
}
