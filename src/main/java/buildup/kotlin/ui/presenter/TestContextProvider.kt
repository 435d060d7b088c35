/*
 * Swaps both contexts for Dispatchers.Unconfined, so coroutines run on the calling thread until
 * they first suspend and tests need no Android main looper.
 */
package buildup.kotlin.ui.presenter

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * TestContextProvider
 *
 * Provides [CoroutineContext]s for Test Purposes
 */
class TestContextProvider: CoroutineContextProvider() {
  override val IO: CoroutineContext = Dispatchers.Unconfined
  override val Main: CoroutineContext = Dispatchers.Unconfined
}
