/*
 * Turns one audio item into a resolved media item and plays it as a one-item list.
 */
package app.tdj.viewmodel

import app.audio.AudioItem
import app.mapper2.toMediaItem
import media.MediaItemUtils

suspend fun TdjViewModel.playTdjAudio(module: AudioItem) {
    uiMediaManager.play(
        listOf(MediaItemUtils.resolveStream(module.toMediaItem(), "APP-EXAMPLE-ANDROID")),
        true
    )
}
