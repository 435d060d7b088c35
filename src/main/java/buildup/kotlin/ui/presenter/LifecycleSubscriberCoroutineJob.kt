/*
 * Gives subscribers a scope on the provider's Main context backed by a SupervisorJob, so one
 * failed child leaves its siblings running; after cancelJob, coroutines launched in scope are
 * cancelled.
 */
package buildup.kotlin.ui.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * [CoroutineScope] on Job life cycle
 *
 */
open class LifecycleSubscriberCoroutineJob
  (val contextPool: CoroutineContextProvider = CoroutineContextProvider()) : LifecycleSubscriber {

  val job: Job = SupervisorJob()
  val scope: CoroutineScope = CoroutineScope(contextPool.Main + job)

  fun cancelJob(){
    job.cancel()
  }

}
