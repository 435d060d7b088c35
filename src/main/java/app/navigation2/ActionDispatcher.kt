package app.navigation2

import app.navigation.Screen

/**
 * Implements () -> Unit, so an instance can be passed wherever a no-argument click lambda is
 * expected. Each call runs exactly one of the callbacks, picked by action.
 */
class ActionDispatcher(val action: Screen,
                       val onPlayClick: ()-> Unit,
                       val onPauseClick: ()-> Unit,
                       val onStopClick: ()-> Unit,
                       val onNextClick: ()-> Unit,
                       val onPrevClick: ()-> Unit,
                       val onSeekClick: ()-> Unit,
                       val onVolumeClick: ()-> Unit,
                       val onShareClick: ()-> Unit,
                       val onFavoriteClick: ()-> Unit,
                       val onDownloadClick: ()-> Unit,
                       val onRepeatClick: ()-> Unit,
                       val onShuffleClick: ()-> Unit,
                       val onQueueClick: ()-> Unit,
                       val onRemoveClick: ()-> Unit,
                       val onMoreClick: ()-> Unit
                       ): () -> Unit{

    override fun invoke(){
        // Because action is a val, every invoke on the same instance runs the same callback. Types
        // not listed fall to the empty else branch and do nothing.
        when(action){
            Screen.Home -> onPlayClick.invoke()
            Screen.RaC -> onPauseClick.invoke()
            Screen.Podcast -> onStopClick.invoke()
            Screen.TalviVo -> onNextClick.invoke()
            Screen.Tdj -> onPrevClick.invoke()
            Screen.Brarilio -> onSeekClick.invoke()
            Screen.Results -> onVolumeClick.invoke()
            Screen.Menu -> onShareClick.invoke()
            Screen.ObtaZa -> onFavoriteClick.invoke()
            Screen.BeldaNor -> onRepeatClick.invoke()
            Screen.DJs -> onShuffleClick.invoke()
            Screen.JaviYMar -> onQueueClick.invoke()
            Screen.FendenixMotel -> onDownloadClick.invoke()
            Screen.MateoYAndres -> onRemoveClick.invoke()
            Screen.Interviews -> onMoreClick.invoke()
            else -> {}
        }
    }
}
