package app.settings2

import app.audio.AudioItem

/**
 * Default onPlayModule for ModuleListWithHeader; a clicked item is ignored.
 */
internal object HeaderItemClickNoOp : (AudioItem) -> Unit {
    override fun invoke(p1: AudioItem) {
        // do nothing
    }
}
