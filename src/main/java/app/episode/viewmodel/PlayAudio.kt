/*
 * Starts playback of one audio item as a single-item media list.
 */
package app.episode.viewmodel

import app.mapper2.toMediaItem
import app.audio.AudioItem

suspend fun EpisodeDetailViewModel.playAudio(audio: AudioItem) {
    uiMediaManager.play(listOf(audio.toMediaItem()), true)
}
