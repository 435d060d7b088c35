/*
 * Empty class; the mappers create one as the footer after the last item.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuTypeAFooter
