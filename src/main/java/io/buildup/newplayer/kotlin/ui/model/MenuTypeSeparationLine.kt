package io.buildup.newplayer.kotlin.ui.model

/**
 * Marker item for a separation line in the menu; carries no data.
 */
class MenuTypeSeparationLine
