/*
 * Contract for broadcasting initialize and update to subscribers added through register.
 */
package buildup.kotlin.ui.presenter

/**
 * Lifecycle Flow Chain
 */
interface LifecyclePublisher {
  fun register(subscriber: LifecycleSubscriber)
  fun unregister(subscriber: LifecycleSubscriber)
  fun initialize()
  fun update()
}
