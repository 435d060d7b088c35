/*
 * Shows the login screen. It builds its presenter and the Login use case through a local Kodein
 * module, slides the screen in from the bottom, checks the email field when it loses focus, and
 * sends the email and password to the presenter when enter is tapped. The presenter answers
 * through the View callbacks, which toggle the progress indicator and the isLoading guard, show
 * errors, or close the screen. Cancel, back and a successful login all close the screen through
 * one slide-out animation that finishes the activity when it ends.
 */
package io.buildup.login.kotlin.ui.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation

import buildup.kotlin.common.injectors.FieldValidatorInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.activity.BaseActivity
import buildup.kotlin.ui.validator.ValidateOnFocusChangeListener
import buildup.util.AnimationUtils
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.login.R
import io.buildup.login.kotlin.data.preferences.UserPreferences
import io.buildup.login.kotlin.domain.usecase.Login
import io.buildup.login.kotlin.ui.presenter.LoginPresenter
import io.buildup.login.kotlin.ui.view.dialog.DialogRecoveryPassword
import io.buildup.login.kotlin.ui.view.error.showLoginError

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginPresenter.View {

    // Set by showLoading and cleared by hideLoading and onPause; while true, taps on the enter
    // button are ignored, so no second sign-in is sent during loading.
    private var isLoading : Boolean = false
    // Guards closeScreenAnimation so repeated taps on cancel or back do not restart the slide-out;
    // only loginSuccess clears it again.
    private var isCloseClicked : Boolean = false

    override val presenter: LoginPresenter by injector.instance()
    override val layoutId: Int = R.layout.activity_login
    // allowSilentOverride lets these bindings replace same-typed ones the injector may already
    // hold without raising an error.
    override val activityModules = Kodein.Module(allowSilentOverride = true) {
        // Each lookup builds a new presenter wired to this activity as its view.
        bind<LoginPresenter>() with provider {
            LoginPresenter(view = this@LoginActivity, loginUseCase = instance())
        }
        bind<Login>() with provider {
            Login(loginRepository = instance())
        }
    }

    companion object Initialize {

        /**
         * Open LoginActivity
         */
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // keep the soft keyboard hidden when the screen opens
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // init transitions
        AnimationUtils.openScreenBottomTop(this, relative_root)

        // init validators
        edit_email.onFocusChangeListener = ValidateOnFocusChangeListener(
                textError = text_email_error,
                fieldValidator = FieldValidatorInjector.Factory.emailValidator(),
                errorStringRes = R.string.error_email)

        // init font
        initializeFonts()

        // init action listeners
        initializeClicks()
    }

    /**
     * Setup typography
     */
    private fun initializeFonts() {
        FontUtils.applyFontRegular(this,
                cancel, edit_email, text_email, text_email_error,
                edit_password, button_enter, lost_password, go_register, text_password)
    }

    /**
     * Control when special TextView are clicked
     */
    private fun initializeClicks() {
        cancel.setOnClickListener {
            closeScreenAnimation()
        }

        button_enter.setOnClickListener {
            // A new attempt first hides the previous email error; the password text is passed as
            // the token argument.
            if (isLoading == false) {
                text_email_error.visibility = View.INVISIBLE
                presenter.signIn(email = edit_email.text.toString(), token = edit_password.text.toString())
            }
        }

        go_register.setOnClickListener {
            RegisterActivity.open(this@LoginActivity)
        }

        lost_password.setOnClickListener {
            DialogRecoveryPassword.open(supportFragmentManager)
        }
    }

    private fun closeScreenAnimation() {
        if (isCloseClicked == false) {
            isCloseClicked = true
            // This is the framework AnimationUtils, not the buildup one imported above.
            val animation = android.view.animation.AnimationUtils.loadAnimation(baseContext, R.anim.slide_bottom)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(p0: Animation?) {
                    // The activity finishes only after the slide-out ends, so the screen leaves
                    // visibly before it is destroyed.
                    finish()
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationStart(p0: Animation?) {
                }

            })
            // If relative_root is null, no animation starts and finish is never reached, while
            // isCloseClicked stays true.
            relative_root?.startAnimation(animation)
        }
    }

    //endregion

    override fun showError(error: DomainError) {
        error.showLoginError(this, error)
    }

    override fun loginSuccess() {
        // Clears the guard so a successful login closes the screen even after an earlier tap on
        // cancel.
        isCloseClicked = false
        closeScreenAnimation()
    }

    override fun displayEmailFailure() {
        // Uses the same message as the focus validator set up in onCreate.
        text_email_error?.text = getString(R.string.error_email)
        text_email_error?.visibility = View.VISIBLE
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
        // Resets the loading state so the enter button works again when the screen returns, even
        // if hideLoading was never called.
        isLoading = false
        progress?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        if (UserPreferences(ctx = this).isConnected()) {
            // Passing zero for both animations removes the transition, so a user who is already
            // connected leaves this screen at once.
            overridePendingTransition(0, 0)
            finish()
        }
    }

    override fun onBackPressed() {
        // Replaces the default back handling, so back animates the screen out instead of finishing
        // it at once.
        closeScreenAnimation()
    }
}
