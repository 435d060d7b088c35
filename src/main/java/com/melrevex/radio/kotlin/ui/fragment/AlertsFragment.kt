/*
 * Shows a screen with a single switch that turns push notifications on or off and stores the
 * choice. onViewCreated binds the views, fills the switch from the stored preference, applies
 * fonts and wires the back button. Each later toggle starts a register or unregister request
 * through RegistrationIntentService and then saves the new value to the notifications repository.
 * The fragment also serves as the view of an EmptyPresenter that its own overriding module
 * provides.
 */
package com.melrevex.radio.kotlin.ui.fragment

import android.os.Bundle
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import buildup.kotlin.ui.fragment.BaseFragment
import buildup.kotlin.ui.presenter.EmptyPresenter
import buildup.util.FontUtils

import com.melrevex.radio.R
import com.melrevex.radio.data.push.RegistrationIntentService
import com.melrevex.radio.injector.data.repositories.RepositoriesInjector
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

class AlertsFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener, EmptyPresenter.View {

    override val layoutId: Int = R.layout.fragment_alerts

    private lateinit var switch_alerts: SwitchCompat
    private lateinit var text_alerts: TextView
    private lateinit var toolbar_title: TextView
    private lateinit var back: ImageView

    /**
     * Obtained once per fragment instance at construction; it is read during view setup and
     * written on every toggle.
     */
    private val notificationsRepository = RepositoriesInjector.preferencesNotificationsRepository()

    override val presenter: EmptyPresenter by injector.instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViewsInModule(view)
        initializeFonts()
        initializeClicks()
    }

    private fun initializeViewsInModule(view: View) {
        switch_alerts = view.findViewById(R.id.switch_alerts)
        text_alerts = view.findViewById(R.id.text_alerts)
        toolbar_title = view.findViewById(R.id.toolbar_title)
        back = view.findViewById(R.id.back)
        toolbar_title.setText(R.string.alert_title)
        // This is set before the listener is attached, so showing the stored value does not call
        // onCheckedChanged and start a needless register or unregister request.
        switch_alerts.isChecked = notificationsRepository.notifications
        switch_alerts.setOnCheckedChangeListener(this@AlertsFragment)

    }


    private fun initializeFonts() {
        FontUtils.applyFontRegular(activity, text_alerts)
        FontUtils.applyFontRegularSemiBold(activity, toolbar_title)
    }

    private fun initializeClicks() {
        back.setOnClickListener {
            // activity is null once the fragment is detached, and the safe call then makes the tap
            // do nothing.
            activity?.onBackPressed()
        }
    }

    /**
     * On true it asks the service to register and on false to unregister; in both cases the
     * preference is saved afterwards with the same value.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            RegistrationIntentService.startRegister(activity)
        } else {
            RegistrationIntentService.startUnregister(activity)
        }
        notificationsRepository.saveNotifications(isChecked)
    }

    override fun provideOverridingModule(): Kodein.Module {
        // The provider binding creates a new EmptyPresenter, holding this fragment as its view,
        // each time one is requested.
        return Kodein.Module { bind<EmptyPresenter>() with provider { EmptyPresenter(this@AlertsFragment) } }
    }

    companion object Initialize {
        fun newInstance(): AlertsFragment {
            return AlertsFragment()
        }
    }
}
