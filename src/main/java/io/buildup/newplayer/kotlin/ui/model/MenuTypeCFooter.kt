package io.buildup.newplayer.kotlin.ui.model

/**
 * Marker item for the menu footer; carries no data.
 */
class MenuTypeCFooter
