/*
 * Runs one of two deferred callbacks picked by kind: kind 0 hands a ValueProvider to a
 * LazyValueSet under its lock, and any other kind installs a PlaybackController on a RadioPlayer.
 */
package ads.async

import app.media.PlaybackController
import concurrent.PendingResult
import player.RadioPlayer
import provider.ValueProvider

class CallbackTask(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                synchronized(target as LazyValueSet) {
                    // While values is null the provider is queued; once values exists, the
                    // provider's value is read and stored right away.
                    if (target.values == null) target.providers.add(argument as ValueProvider) else target.values.add((argument as ValueProvider).get())
                }
            }

            else -> {
                (target as RadioPlayer).player = (argument as PendingResult).get() as PlaybackController
                // Listeners are notified only after player is assigned, so onControllerReady can
                // read it; a null listeners list throws here.
                for (listener in target.listeners!!) listener.onControllerReady()
            }
        }
    }
}
