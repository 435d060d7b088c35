package app.navigation2

import app.action.ActionType

/**
 * Implements () -> Unit, so an instance can be passed wherever a no-argument click lambda is
 * expected. Each call runs exactly one of the callbacks, picked by action.
 */
class ActionDispatcher(val action: ActionType,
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
            ActionType.PLAY -> onPlayClick.invoke()
            ActionType.PAUSE -> onPauseClick.invoke()
            ActionType.STOP -> onStopClick.invoke()
            ActionType.NEXT -> onNextClick.invoke()
            ActionType.PREVIOUS -> onPrevClick.invoke()
            ActionType.SEEK -> onSeekClick.invoke()
            ActionType.VOLUME -> onVolumeClick.invoke()
            ActionType.SHARE -> onShareClick.invoke()
            ActionType.FAVORITE -> onFavoriteClick.invoke()
            ActionType.REPEAT -> onRepeatClick.invoke()
            ActionType.SHUFFLE -> onShuffleClick.invoke()
            ActionType.QUEUE -> onQueueClick.invoke()
            ActionType.DOWNLOAD -> onDownloadClick.invoke()
            ActionType.REMOVE -> onRemoveClick.invoke()
            ActionType.MORE -> onMoreClick.invoke()
            else -> {}
        }
    }
}
