/*
 * Base screen that adds the subclass's dependency module to the app-wide injector, then creates
 * the activity, sets orientation and inflates the layout. During onCreate the subclass's presenter
 * is registered with a lifecycle linker and prepared from the launching intent, and then
 * initialize runs. After that, each resume forwards update and destroy unregisters the presenter.
 * Subclasses supply the layout, module and presenter, and may override preparePresenter.
 */
package buildup.kotlin.ui.activity

import android.content.Intent
import android.os.Bundle
import buildup.kotlin.common.extensions.setRequestedOrientationTranslucent
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.ui.presenter.LifeCycleLinker
import buildup.kotlin.ui.presenter.LifecyclePublisher
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.kotlin.ui.presenter.getLifeCycleLinker
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.android.KodeinAppCompatActivity

abstract class BaseActivity : KodeinAppCompatActivity(), LifecyclePublisher
{

    abstract val layoutId : Int

    abstract val activityModules : Kodein.Module

    abstract val presenter : LifecycleSubscriber

    private val lifeCycleLinker : LifeCycleLinker = getLifeCycleLinker()

    override fun onCreate(savedInstanceState : Bundle?)
    {
        ApplicationContextInjector.Factory.addModule(activityModules)
        super.onCreate(savedInstanceState)
        setRequestedOrientationTranslucent()
        setContentView(layoutId)
        // setup activity during creation
        register(presenter)
        // The presenter is registered first, so it is already subscribed when preparePresenter and
        // initialize run.
        preparePresenter(intent)

        // set up ui after activity created
        initialize()
    }

    open fun preparePresenter(intent : Intent?)
    {

    }

    override fun onResume()
    {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        update()
    }

    override fun onDestroy()
    {
        unregister(presenter)
        super.onDestroy()
    }

    override fun initialize()
    {
        lifeCycleLinker.initialize()
    }

    override fun register(subscriber : LifecycleSubscriber)
    {
        lifeCycleLinker.register(subscriber)
    }

    override fun unregister(subscriber : LifecycleSubscriber)
    {
        lifeCycleLinker.unregister(subscriber)
    }

    override fun update()
    {
        lifeCycleLinker.update()
    }
}
