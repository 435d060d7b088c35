/*
 * Shows one module item, looked up by an id passed through the fragment arguments, with a back
 * button and a loading indicator. The id goes from newInstance into the arguments,
 * preparePresenter hands it to the presenter, and onViewCreated asks the presenter to refresh. The
 * fragment implements the presenter's View methods for loading, showing the item and closing. The
 * presenter comes from this fragment's overriding Kodein module, which builds it with this
 * fragment as its view and a GetHomeById use case.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import buildup.kotlin.ui.fragment.BaseFragment
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.modules.kotlin.domain.model.ModuleItem
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.usecase.GetHomeById
import io.buildup.newplayer.kotlin.ui.presenter.HomeItemPresenter

class BlogFragment : BaseFragment(), HomeItemPresenter.View {

    companion object Initialize {
        val ID_KEY = "BlogFragment:id"

        fun newInstance(key: Int): BlogFragment {
            val fragment = BlogFragment()
            val arguments = Bundle()
            // Stored as a string because preparePresenter reads it with getString
            arguments.putString(BlogFragment.ID_KEY, key.toString())
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Resolved lazily through the injector, so the binding from provideOverridingModule supplies
     * it.
     */
    override val presenter: HomeItemPresenter by injector.instance()
    override val layoutId = R.layout.fragment_blog

    override fun preparePresenter(intent: Intent?) {
        // If the arguments or key are missing, null is passed on as the id.
        presenter.preparePresenter(arguments?.getString(BlogFragment.ID_KEY))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeFonts()
        initializeClicks()
        // Runs after the view exists, which the view!! calls in the callbacks rely on.
        presenter.refreshHomeItem()
    }

    private fun initializeFonts() {
        FontUtils.applyFontToolbar(activity, view!!.findViewById<TextView>(R.id.toolbar_title))
    }

    private fun initializeClicks() {
        view!!.findViewById<ImageView>(R.id.back).setOnClickListener { activity?.onBackPressed() }
    }

    override fun showLoading() {
        // The ?. only covers a missing progress view; view!! still throws once the fragment's view
        // is gone.
        view!!.findViewById<ProgressBar>(R.id.progress)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view!!.findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
    }

    override fun showModuleItem(moduleItem: ModuleItem) {
        view!!.findViewById<TextView>(R.id.text)?.text = "ID: ${moduleItem.id}, TEXT: ${moduleItem.text}, DETAIL TEXT: ${moduleItem.detailText}"
    }

    override fun close() {
        activity?.onBackPressed()
    }

    override fun provideOverridingModule() = Kodein.Module {
        // Each request builds a new presenter, and instance() takes the GetHomeById from the
        // binding below.
        bind<HomeItemPresenter>() with provider { HomeItemPresenter(this@BlogFragment, instance()) }
        bind<GetHomeById>() with provider { GetHomeById(instance()) }
    }
}
