/*
 * Wraps one non-null title, with the same shape as MenuTypeATitle but as a separate type.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeATitleCustom(val title: String)
