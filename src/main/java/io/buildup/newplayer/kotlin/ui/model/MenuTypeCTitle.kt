/*
 * Holds one required title string, and all of its state is set once by the constructor.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeCTitle(val title: String)
