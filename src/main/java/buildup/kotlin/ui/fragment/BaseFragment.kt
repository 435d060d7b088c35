/*
 * Base fragment that creates its own dependency injector in onCreate and tears it down in
 * onDestroy. The subclass's presenter is registered with a lifecycle linker on creation. Once the
 * view exists, the presenter is prepared from the host activity's intent, the subclass sets up the
 * view, and initialize is forwarded to the linker. Each resume forwards update, and destroy
 * unregisters the presenter before releasing the injector.
 */
package buildup.kotlin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import buildup.kotlin.ui.presenter.LifeCycleLinker
import buildup.kotlin.ui.presenter.LifecyclePublisher
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import buildup.kotlin.ui.presenter.getLifeCycleLinker
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.android.SupportFragmentInjector

abstract class BaseFragment : Fragment(), SupportFragmentInjector, LifecyclePublisher
{
    abstract val layoutId : Int

    abstract val presenter : LifecycleSubscriber

    override val injector = KodeinInjector()

    private val lifeCycleLinker : LifeCycleLinker = getLifeCycleLinker()

    override fun onCreate(savedInstanceState : Bundle?)
    {
        // Set up before the parent's onCreate and before the presenter is read for registration
        // below.
        initializeInjector()
        super.onCreate(savedInstanceState)
        // setup fragment during creation
        register(presenter)
    }

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View?
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // setting up presenter after fragment is attached to its activity
        preparePresenter(activity?.intent)
        // set up ui after fragment is attached to its activity
        prepareFragment(view)
        initialize()

    }

    open fun prepareFragment(view : View?)
    {

    }

    open fun preparePresenter(intent : Intent?)
    {

    }

    override fun onResume()
    {
        super.onResume()
        update()
    }

    override fun onDestroy()
    {
        unregister(presenter)
        destroyInjector()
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
