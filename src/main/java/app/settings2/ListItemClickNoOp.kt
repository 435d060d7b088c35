/*
 * File-private AudioItem callback that ignores whatever item it receives.
 */
package app.settings2

import app.audio.AudioItem

private object ListItemClickNoOp : (AudioItem) -> Unit {
    override fun invoke(p1: AudioItem) {
        // do nothing
    }
}
