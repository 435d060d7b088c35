/*
 * Shows a settings screen with a toolbar title, a back button and a switch tied to the stored
 * autoplay preference. onViewCreated finds the views, applies fonts, loads the switch state and
 * wires the back click, in that order. The switch reads and writes autoplay through the
 * repository. The injected presenter does no work here.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import buildup.AppsName
import buildup.analytics.AnalyticsHelper
import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.presenter.EmptyPresenter
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.newplayer.R
import io.buildup.player.injectors.AutoplayInjector
import io.buildup.player.preferences.PreferencesAutoplayRepository

class AutoplayFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener, EmptyPresenter.View {

	private lateinit var toolbar_title: TextView

	private lateinit var back: ImageView

	/**
	 * The binding for this comes from provideOverridingModule, which builds the EmptyPresenter
	 * with this fragment as its view.
	 */
	override val presenter: EmptyPresenter by injector.instance()
	override val layoutId = R.layout.fragment_autoplay
	/**
	 * The repository is fetched when the fragment is constructed, so it is ready before any view
	 * exists.
	 */
	val autoplayRepository: PreferencesAutoplayRepository = AutoplayInjector.preferencesAutoplayRepository()

	companion object Initialize {

		fun newInstance() = AutoplayFragment()
	}

	override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This must run first, because the later steps read the lateinit toolbar_title and back
		// fields.
		initializeViewsInModule(view)
		initializeFonts()
		initializeViews()
		initializeClicks()
	}

	private fun initializeViewsInModule(view: android.view.View) {
		toolbar_title = view.findViewById(R.id.toolbar_title)
		toolbar_title.setText(R.string.autoplay_title)

		back = view.findViewById(R.id.back)
	}

	private fun initializeFonts() {
		FontUtils.applyFontToolbar(activity,toolbar_title)

		// The Cadena100 variant styles both texts with one OpenSans call; other variants use
		// regular and semibold fonts.
		if(!AppsName.isCadena100()) {
			FontUtils.applyFontRegular(activity, view!!.findViewById<TextView>(R.id.text_autoplay))
			FontUtils.applyFontRegularSemiBold(activity, view!!.findViewById<TextView>(R.id.text_autoplay_bottom))
		} else {
			FontUtils.applyFontOpenSansRegular(activity, view!!.findViewById<TextView>(R.id.text_autoplay),
					view!!.findViewById<TextView>(R.id.text_autoplay_bottom))
		}
	}

	private fun initializeViews() {
		// The stored value is set before the listener is attached, so loading it does not call
		// saveAutoplay.
		view!!.findViewById<SwitchCompat>(R.id.switch_autoplay).isChecked = autoplayRepository.isAutoplay()
		view!!.findViewById<SwitchCompat>(R.id.switch_autoplay)
				.setOnCheckedChangeListener(this)
	}

	private fun initializeClicks() {
		back.setOnClickListener {
			activity?.onBackPressed()
		}
	}

	override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
		// Each toggle is saved at once.
		autoplayRepository.saveAutoplay(isChecked)
	}

	override fun provideOverridingModule() = Kodein.Module {
		// A provider binding builds a new EmptyPresenter each time one is requested.
		bind<EmptyPresenter>() with provider { EmptyPresenter(this@AutoplayFragment) }
	}

	override fun onResume() {
		super.onResume()
		// The screen is reported on every resume, so returning to it is counted again.
		AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_autoplay))
	}
}
