/*
 * Both callbacks default to no-ops, so implementers override only the ones they need.
 */
package buildup.kotlin.ui.presenter

/**
 * Lifecycle Flow
 */
interface LifecycleSubscriber {
  fun initialize(){}
  fun update(){}
}
