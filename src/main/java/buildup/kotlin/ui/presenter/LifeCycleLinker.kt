/*
 * Fans initialize and update out to every registered subscriber in registration order; a
 * subscriber registered twice is called twice, and unregister removes only its first occurrence.
 */
package buildup.kotlin.ui.presenter

/**
 * Lifecycle Linker
 */
class LifeCycleLinker : LifecyclePublisher {
  private val receivers = ArrayList<LifecycleSubscriber>()

  override fun initialize() {
    receivers.forEach { it.initialize() }
  }

  override fun update() {
    receivers.forEach { it.update() }
  }

  override fun register(subscriber: LifecycleSubscriber) {
    receivers.add(subscriber)
  }

  override fun unregister(subscriber: LifecycleSubscriber) {
    receivers.remove(subscriber)
  }
}
