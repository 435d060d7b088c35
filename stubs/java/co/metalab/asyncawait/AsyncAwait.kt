/*
 * Working replacement of the co.metalab asyncawait library (not served by any registry), written
 * from this app's presenters over kotlinx.coroutines: async { ... } runs its block on the main
 * thread, await { ... } runs a blocking call on the IO threads and resumes the block on the main
 * thread with its result.
 */
package co.metalab.asyncawait

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The receiver of an async block; awaits its blocking calls off the main thread. */
class AsyncController internal constructor() {

    /** Runs [block] on the IO threads and returns its result to the suspended async block. */
    suspend fun <V> await(block: () -> V): V = withContext(Dispatchers.IO) { block() }
}

/**
 * Starts [block] on the main thread: at once when called there, else posted to it. The presenters
 * pass themselves as [owner] or nothing; the block runs the same either way.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun <T> async(owner: Any? = null, block: suspend AsyncController.() -> T): AsyncController {
    val controller = AsyncController()
    GlobalScope.launch(Dispatchers.Main.immediate) { controller.block() }
    return controller
}
