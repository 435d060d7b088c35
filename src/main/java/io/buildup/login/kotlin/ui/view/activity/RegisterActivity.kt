/*
 * Shows the sign-up form, styles its labels and sends the typed fields to RegisterPresenter, which
 * answers through the View callbacks to show loading, field errors or success. The Kodein module
 * binds the presenter to this activity and supplies the RegisterUser it needs. The isLoading flag
 * drops extra submits while a request is running. The isCloseClicked flag lets the closing slide
 * animation start only once, and the activity finishes when that animation ends.
 */
package io.buildup.login.kotlin.ui.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation

import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.activity.BaseActivity
import buildup.util.AnimationUtils
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.broadcastingstations.utils.DateUtils
import io.buildup.login.R
import io.buildup.login.kotlin.domain.usecase.RegisterUser
import io.buildup.login.kotlin.ui.presenter.RegisterPresenter
import io.buildup.login.kotlin.ui.view.error.showRegisterError

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), RegisterPresenter.View {

    companion object Initialize {
        /**
         * Starts this screen from the caller with an explicit intent that carries no extras.
         */
        fun open( activity: Activity) {
            var intent: Intent = Intent(activity, RegisterActivity::class.java)
            activity.startActivity(intent)
        }
    }

    // Set by showLoading and cleared by hideLoading, showError and onPause; while it is true,
    // create-account taps do nothing.
    private var isLoading: Boolean = false

    override val presenter: RegisterPresenter by instance()

    // Stops repeated close or back presses from restarting the slide-out animation;
    // showRegisterUserSuccess clears it so a successful registration always runs the close.
    private var isCloseClicked = false

    override val layoutId = R.layout.activity_register

    // allowSilentOverride lets these provider bindings replace bindings of the same type from
    // other modules without an error.
    override val activityModules = Kodein.Module(allowSilentOverride = true) {
        bind<RegisterPresenter>() with provider { RegisterPresenter(this@RegisterActivity, instance()) }
        bind<RegisterUser>() with provider { RegisterUser(instance()) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard hidden when the form first opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        AnimationUtils.openScreenBottomTop(this, relative_root)

        initializeFonts()
        initializeClicks()
    }

    private fun initializeFonts() {
        FontUtils.applyFontRegular(this, button_create_account, text_name, text_name_error,
                text_surname, text_surname_error, text_email, text_email_error, text_phone, edit_name,
                edit_surname, edit_email, edit_phone, optional, text_password, text_password_error,
                edit_password, text_repeat_password, text_repeat_password_error, edit_repeat_password,
                accept_conditions, receive_newsletter)
        FontUtils.applyFontRegularSemiBold(this, toolbar_title)
        // Html.fromHtml makes markup in these string resources show as styled text instead of raw
        // tags.
        accept_conditions.text = Html.fromHtml(getString(R.string.accept_conditions))
        receive_newsletter.text = Html.fromHtml(getString(R.string.receive_newsletter))
    }

    private fun initializeClicks() {
        close.setOnClickListener {
            closeScreenAnimation()
        }
        button_create_account.setOnClickListener {
            // The infix `and` evaluates both sides, so a submit goes ahead only when no request is
            // pending and the conditions switch is on. Old error labels are hidden first, and the
            // current time, formatted by DateUtils, is sent with the fields.
            if (!isLoading and switch_accept_conditions.isChecked) {
                clearErrors()
                presenter.registerUser(edit_email.text.toString(), edit_name.text.toString(),
                        edit_surname.text.toString(), edit_phone.text.toString(),
                        edit_password.text.toString(), edit_repeat_password.text.toString(),
                        switch_receive_newsletter.isChecked,
                        DateUtils.convertMsToTimeIso8601(System.currentTimeMillis()))
            } }
        // Changes only the button's look; the click handler above checks the switch on its own.
        switch_accept_conditions.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                relative_button_create_account.setBackgroundResource(R.drawable.background_button_normal)
                button_create_account.setTextColor(resources.getColor(R.color.white))
            } else {
                relative_button_create_account.setBackgroundResource(R.drawable.background_button_light)
                button_create_account.setTextColor(resources.getColor(R.color.gray_dark))
            }
        }
        // Opens the conditions URL in whichever app handles ACTION_VIEW.
        accept_conditions.setOnClickListener {
            goWeb(getString(R.string.url_conditions))
        }
    }

    private fun goWeb(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    private fun clearErrors() {
        // INVISIBLE rather than GONE keeps each label's space, so the form does not shift when
        // errors appear or clear.
        text_name_error?.visibility = View.INVISIBLE
        text_surname_error?.visibility = View.INVISIBLE
        text_email_error?.visibility = View.INVISIBLE
        text_password_error?.visibility = View.INVISIBLE
        text_repeat_password_error?.visibility = View.INVISIBLE
    }

    private fun closeScreenAnimation() {
        // A second call while the animation runs returns at once, so finish is not scheduled
        // twice.
        if (isCloseClicked) return
        isCloseClicked = true

        val animation = android.view.animation.AnimationUtils.loadAnimation(baseContext, R.anim.slide_bottom)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Finishing only after the animation ends lets the slide-out play in full.
                finish()
            }
        })
        relative_root?.startAnimation(animation)
    }

    override fun showError(error: DomainError) {
        // Clears loading so the user can correct the fields and submit again.
        isLoading = false
        error.showRegisterError(this, error)
    }

    override fun showLoading() {
        progress?.visibility = View.VISIBLE
        isLoading = true
    }

    override fun hideLoading() {
        progress?.visibility = View.GONE
        isLoading = false
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen resets the loading state, so the form accepts a submit when the user
        // returns.
        isLoading = false
        progress?.visibility = View.GONE
    }

    // Back closes with the same slide animation as the close button instead of finishing at once.
    override fun onBackPressed() {
        closeScreenAnimation()
    }

    override fun showRegisterUserSuccess() {
        isCloseClicked = false
        closeScreenAnimation()
    }

    override fun displayEmailFailure() {
        text_email_error?.visibility = View.VISIBLE
    }

    override fun displayNameFailure() {
        text_name_error?.visibility = View.VISIBLE
    }

    override fun displaySurnameFailure() {
        text_surname_error?.visibility = View.VISIBLE
    }

    override fun displayDifferentPasswordsFailure() {
        // This label is shared with the repeat-length failure, so its text is set on every call.
        text_repeat_password_error?.visibility = View.VISIBLE
        text_repeat_password_error?.text = getString(R.string.error_password_different)
    }

    override fun displayMinimumLengthPasswordFailure() {
        text_password_error?.visibility = View.VISIBLE
        text_password_error?.text = getString(R.string.error_password_min_length)
    }

    override fun displayMinimumLengthRepeatPasswordFailure() {
        text_repeat_password_error?.visibility = View.VISIBLE
        text_repeat_password_error?.text = getString(R.string.error_password_min_length)
    }

}
