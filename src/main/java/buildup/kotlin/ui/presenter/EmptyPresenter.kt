/*
 * Subscriber that keeps the no-op lifecycle defaults and holds its view through the weak delegate.
 */
package buildup.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak

/**
 * Empty Presenter
 */
class EmptyPresenter(view: View) : LifecycleSubscriber {
  private val view by weak(view)

  interface View
}
