/*
 * Shows a screen whose only logic is setting the toolbar title's text and font once the view
 * exists. The presenter is resolved from the Kodein injector, and the overriding module binds
 * EmptyPresenter to a provider that builds one around this fragment.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.presenter.EmptyPresenter
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.KodeinInjectedBase
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.newplayer.R

class MarkersFragment : BaseFragment(), EmptyPresenter.View {

    companion object Initialize {
        fun newInstance(): MarkersFragment {
            return MarkersFragment()
        }
    }

    override val presenter: EmptyPresenter by (injector as KodeinInjectedBase).injector.instance<EmptyPresenter>()

    override val layoutId: Int = R.layout.fragment_markers

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views must be found before fonts are applied, because the font step reads the toolbar
        // title field.
        initializeViewsInModule(view)
        initializeFonts()
    }

    /**
     * Set only in initializeViewsInModule, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbar_title: TextView

    private fun initializeViewsInModule(view: View) {
        toolbar_title = view.findViewById(R.id.toolbar_title) as TextView
        toolbar_title.text = getString(R.string.markers_title)
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(getActivity(), toolbar_title)
    }


    override fun provideOverridingModule(): Kodein.Module {
        return Kodein.Module {
            // A provider binding builds a new EmptyPresenter on each request rather than reusing
            // one.
            bind<EmptyPresenter>() with provider { EmptyPresenter(this@MarkersFragment) }
        }
    }

}
