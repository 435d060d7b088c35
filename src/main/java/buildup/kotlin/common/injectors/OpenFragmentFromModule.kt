/*
 * Callback that lets a module have the host put a fragment, selected by an Int, into the container
 * view with the given id using the supplied FragmentManager.
 */
package buildup.kotlin.common.injectors

import android.support.annotation.IdRes
import android.support.v4.app.FragmentManager

interface OpenFragmentFromModule {
    fun openFragmentFromModule(navigationPosition: Int,
                               fragmentManager: FragmentManager,
                               @IdRes containerViewId: Int,
                               someFragment: Int)
}
