package app.sync

import F.H_2
import J.g0_2
import app.audio.AudioItem
import app.episode.viewmodel.EpisodeDetailViewModel
import app.episode.viewmodel.PlayAudioContinuation

class OnItemSelectedHandler(val viewModel: EpisodeDetailViewModel) :
    Function1<AudioItem, Unit> {
    @Override
    override fun invoke(item: AudioItem) {
        // Hands the selected item to PlayAudioContinuation, with viewModel.dispatchers.io as the
        // dispatcher argument.
        g0_2.I(
            H_2.n(viewModel),
            viewModel.dispatchers.io,
            null,
            PlayAudioContinuation(viewModel, item, null),
            2
        )
    }
}
