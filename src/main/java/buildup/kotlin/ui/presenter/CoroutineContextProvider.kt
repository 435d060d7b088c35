package buildup.kotlin.ui.presenter

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * CoroutineContextProvider
 *
 * Provides [CoroutineContext]s
 * It's for UI and for Test Purposes
 */
open class CoroutineContextProvider {
  /**
   * Open so tests can swap dispatchers; each value resolves lazily on first read.
   */
  open val IO: CoroutineContext by lazy { Dispatchers.IO }
  open val Main: CoroutineContext by lazy { Dispatchers.Main }
}
