/*
 * Connects a support DialogFragment's lifecycle to a LifecyclePublisher by forwarding all four
 * publisher calls to one linker from getLifeCycleLinker. onCreate registers the subclass's
 * presenter and then initializes, onResume updates, and onDestroy unregisters before calling
 * super.
 */
package io.buildup.login.kotlin.ui.view.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment

import buildup.kotlin.ui.presenter.LifecyclePublisher
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.kotlin.ui.presenter.getLifeCycleLinker

abstract class BaseDialogFragment : DialogFragment(), LifecyclePublisher {

    private val lifeCycleLinker = getLifeCycleLinker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        register(presenter)
        initialize()
    }

    override fun onResume() {
        super.onResume()
        update()
    }

    override fun onDestroy() {
        unregister(presenter)
        super.onDestroy()
    }

    /**
     * This is first read in onCreate, so a subclass must be able to supply it by then.
     */
    abstract val presenter: LifecycleSubscriber

    override fun initialize() = lifeCycleLinker.initialize()

    override fun register(subscriber: LifecycleSubscriber) = lifeCycleLinker.register(subscriber)

    override fun unregister(subscriber: LifecycleSubscriber) = lifeCycleLinker.unregister(subscriber)

    override fun update() = lifeCycleLinker.update()
}
