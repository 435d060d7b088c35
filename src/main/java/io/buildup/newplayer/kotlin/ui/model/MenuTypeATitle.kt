/*
 * Holds one required title string; as a plain class, instances compare by reference, not content.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeATitle(val title: String)
