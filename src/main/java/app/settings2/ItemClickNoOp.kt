package app.settings2

import app.audio.AudioItem

/**
 * Default onPlayModule for ModuleList; a clicked item is ignored.
 */
internal object ItemClickNoOp : (AudioItem) -> Unit {
    override fun invoke(p1: AudioItem) {
        // do nothing
    }
}
