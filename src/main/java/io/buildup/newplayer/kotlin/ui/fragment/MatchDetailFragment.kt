/*
 * Shows the detail of one match, whose content API URL travels from newInstance through the
 * fragment arguments to the presenter. prepareFragment binds the views, the adapter and the
 * recycler view, then asks the presenter for data. The presenter answers through the View
 * callbacks: the loading toggles, showMatchDetail or showError, all of which feed the adapter.
 * isDataLoaded links showMatchDetail and onResume, so a fresh load is asked for on each resume
 * until data has arrived. The Kodein module supplies the presenter with this fragment as its view.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import buildup.analytics.AnalyticsHelper
import buildup.kotlin.common.extensions.hide
import buildup.kotlin.common.extensions.show
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.domain.usecase.GetMatchDetailByContentApiUrl
import io.buildup.newplayer.kotlin.ui.adapter.MatchDetailTypeAdapter
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeError
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeErrorViewModel
import io.buildup.newplayer.kotlin.ui.model.viewmodel.MatchDetailTypeViewModel
import io.buildup.newplayer.kotlin.ui.presenter.MatchDetailPresenter

import kotlinx.android.synthetic.main.fragment_match_detail.*

class MatchDetailFragment : BaseFragment(), MatchDetailPresenter.View {
  companion object Initialize {

    /**
     * Same key is read back in preparePresenter; both must match.
     */
    val CONTENT_API_URL_KEY: String = "MatchDetailFragment:contentApiUrl"

    /**
     * Keeping the URL in the arguments Bundle lets Android restore it when the fragment is
     * recreated.
     */
    fun newInstance(contentApiUrl: String): MatchDetailFragment {
      val fragment = MatchDetailFragment()

      val arguments = Bundle()
      arguments.putString(CONTENT_API_URL_KEY, contentApiUrl)

      fragment.arguments = arguments
      return fragment
    }
  }

  private lateinit var adapter: MatchDetailTypeAdapter
  private lateinit var back: ImageView
  private lateinit var toolbar_title: TextView

  override val presenter: MatchDetailPresenter by instance()
  // Set only by showMatchDetail; showError leaves it false, so after an error each onResume
  // retries the load.
  private var isDataLoaded = false

  override val layoutId: Int = R.layout.fragment_match_detail

  override fun preparePresenter(intent: Intent?) {
    // A missing Bundle or key passes null to the presenter.
    presenter.preparePresenter(arguments?.getString(CONTENT_API_URL_KEY))
  }

  // Order matters: views must be found before fonts and clicks use them, and the adapter must
  // exist before the recycler view attaches it and before refreshMatchDetail can trigger callbacks
  // that touch the lateinit adapter.
  override fun prepareFragment(view: View?) {
    // Throws if the view is null.
    initializeViewsInModule(view!!)
    initializeFonts()
    initializeClicks()
    initializeAdapter()
    initializeRecyclerView()

    presenter.refreshMatchDetail()
  }

  private fun initializeAdapter() {
    adapter = MatchDetailTypeAdapter(presenter)
  }

  private fun initializeClicks() {
    back.setOnClickListener { activity?.onBackPressed() }
  }

  private fun initializeRecyclerView() {
    // A span count of 1 gives a single-column list.
    recycler_view.layoutManager = GridLayoutManager(activity, 1)
    recycler_view.setHasFixedSize(true)
    recycler_view.adapter = adapter

    // Pull-to-refresh passes true, while the initial and resume loads use the default argument.
    swiperefresh.setOnRefreshListener { presenter.refreshMatchDetail(true) }
    swiperefresh.setColorSchemeColors(resources.getColor(R.color.swiperefresh))
  }

  private fun initializeViewsInModule(view: View) {
    toolbar_title = view.findViewById(R.id.toolbar_title) as TextView
    back = view.findViewById(R.id.back) as ImageView

    toolbar_title.text = getString(R.string.match_detail_title)
  }

  private fun initializeFonts() {
    val applicationContext: Context = ApplicationContextInjector.Factory.ctx
    val textViewList = arrayOf(toolbar_title)
    FontUtils.applyFontToolbar(applicationContext, *textViewList)
  }

  // Both indicators are cleared because the failure may follow either an initial load or a
  // pull-to-refresh.
  override fun showError(error: DomainError) {
    hideRefreshLoading()
    hideLoading()
    // The error is shown as a single list item instead of a separate view.
    adapter.addAll(listOf(MatchDetailTypeErrorViewModel(MatchDetailTypeError())))
  }

  override fun showMatchDetail(matchDetail: List<MatchDetailTypeViewModel>) {
    adapter.addAll(matchDetail)
    isDataLoaded = true
  }

  override fun showLoading() {
    // Safe calls turn these into no-ops when the synthetic lookup yields null.
    progress?.show()
  }

  override fun hideLoading() {
    progress?.hide()
  }

  override fun showRefreshLoading() {
    swiperefresh?.isRefreshing = true
  }

  override fun hideRefreshLoading() {
    swiperefresh?.isRefreshing = false
  }

  override fun close() {
    activity?.onBackPressed()
  }

  override fun provideOverridingModule(): Kodein.Module {
    return Kodein.Module {
      // provider builds a new presenter each time one is requested, wired to this fragment as its
      // view.
      bind<MatchDetailPresenter>() with provider {
        MatchDetailPresenter(
            view = this@MatchDetailFragment,
            getMatchDetailByContentApiUrl = instance()
        )
      }
      bind<GetMatchDetailByContentApiUrl>() with provider {
        GetMatchDetailByContentApiUrl(
            matchDetailRepository = instance()
        )
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Reported on every resume, not only on first display.
    AnalyticsHelper.instance().screenStart(MatchDetailFragment@this.getString(R.string.screen_name_analytics_match_detail))
    if (!isDataLoaded) {
      presenter.refreshMatchDetail()
    }
  }

  override fun onPause() {
    super.onPause()
    // hide loading indicators
    swiperefresh?.isRefreshing = false
    progress?.hide()
  }

}
