/*
 * Turns the current downloadable audio's "AudioType" entry into a header string, reports that
 * label to analytics and then shows it to the user as a message. It runs each time it is invoked
 * as a no-argument callback.
 */
package app.sync

import app.R
import android.content.Context
import app.audio.AudioType
import app.episode.viewmodel.EpisodeDetailViewModel
import app.playback.PlaybackUtils
import app.util.MessageUtils

class DownloadAccessibilityText(
    viewModel: EpisodeDetailViewModel,
    context: Context
) : Function0<Unit> {
    val viewModel: EpisodeDetailViewModel
    val context: Context
    override fun invoke() {
        val audioTypeName =
            viewModel.uiState.value.downloadableAudio?.d?.H?.getString("AudioType")
        // When no type name is stored, AudioType.Undefined is used, so the mapping below always
        // has a value.
        val audioType =
            if (audioTypeName != null) PlaybackUtils.toAudioType(audioTypeName) else AudioType.Undefined
        // Ordinals 0, 1 and 5 share the unknown header, and ordinals 2 and 4 share the
        // stereo-music header.
        val mediaSourceAudioType = when (audioType.ordinal) {
            0, 1 -> R.string.common_audiotype_unknown_header
            2 -> R.string.common_audiotype_stereomusic_header
            3 -> R.string.common_audiotype_headmusic_header
            4 -> R.string.common_audiotype_stereomusic_header
            5 -> R.string.common_audiotype_unknown_header
            else -> throw NoWhenBranchMatchedException()
        }
        viewModel.analyticsManager.trackAudioType((context.getString(mediaSourceAudioType)))

        MessageUtils.show(context, context.getString(mediaSourceAudioType))
    }

    init {
        this.viewModel = viewModel
        this.context = context
    }
}
