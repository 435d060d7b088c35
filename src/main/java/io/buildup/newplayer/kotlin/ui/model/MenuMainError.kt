/*
 * Empty class with no fields; instances carry only their type.
 */
package io.buildup.newplayer.kotlin.ui.model

class MenuMainError
