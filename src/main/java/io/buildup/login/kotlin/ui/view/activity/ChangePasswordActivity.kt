/*
 * Shows a screen where the signed-in user changes their password and wires it to
 * ChangePasswordPresenter through Kodein bindings. preparePresenter gives the presenter the stored
 * user id. The save button then passes the stored email and password, plus the three typed fields,
 * to presenter.changePassword. The View callbacks below toggle the progress view, show inline
 * field errors or show a success dialog. Two flags shared by the click handlers and these
 * callbacks block repeated saves and repeated close animations.
 */
package io.buildup.login.kotlin.ui.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation

import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.activity.BaseActivity
import buildup.util.AnimationUtils
import buildup.util.FontUtils

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider

import io.buildup.login.R
import io.buildup.login.kotlin.data.preferences.UserPreferences
import io.buildup.login.kotlin.data.repository.UserPreferencesRepository
import io.buildup.login.kotlin.domain.usecase.ChangePassword
import io.buildup.login.kotlin.ui.presenter.ChangePasswordPresenter
import io.buildup.login.kotlin.ui.utils.DialogUtils
import io.buildup.login.kotlin.ui.view.error.showChangePasswordError

import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity(), ChangePasswordPresenter.View {

    companion object Initialize {

        /**
         * Starts the screen with a plain explicit intent and no extras, because the user data is
         * read from preferences instead.
         */
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, ChangePasswordActivity::class.java))
        }
    }

    // Data
    private var isCloseClicked = false
    // Set to true by showLoading and reset by hideLoading, showError and onPause. Save clicks are
    // ignored while it is true.
    private var isLoading = false

    override val presenter: ChangePasswordPresenter by injector.instance()

    override val layoutId = R.layout.activity_change_password

    override val activityModules = Kodein.Module(allowSilentOverride = true) {
        // A provider builds a new presenter on each lookup. The second argument is resolved from
        // the ChangePassword binding below, whose own argument must come from modules outside this
        // block.
        bind<ChangePasswordPresenter>() with provider { ChangePasswordPresenter(this@ChangePasswordActivity, instance()) }
        bind<ChangePassword>() with provider { ChangePassword(instance()) }
    }

    override fun preparePresenter(intent: Intent?) {
        val repository: UserPreferencesRepository = UserPreferences(this)
        // The !! throws if the stored user has no id, so the screen needs a saved user with an id
        // before it opens.
        presenter.setMyUserId(repository.getUser().id!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard hidden when the screen first appears, even though it contains
        // edit fields.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        AnimationUtils.openScreenBottomTop(this, relative_root)

        initializeFonts()
        initializeClicks()
    }

    // Utils

    private fun initializeFonts() {
        FontUtils.applyFontRegular(
            this,
            button_save,
            text_password,
            text_new_password,
            text_repeat_new_password,
            edit_password,
            edit_new_password,
            edit_repeat_new_password
        )
        FontUtils.applyFontRegularSemiBold(this, toolbar_title)
    }

    private fun initializeClicks() {
        close.setOnClickListener { closeScreenAnimation() }

        button_save.setOnClickListener {
            // Ignores taps while a request is in progress, so one save cannot fire twice.
            if (!isLoading) {
                clearErrors()
                // Reads the saved credentials at click time, so the latest stored email and
                // password are sent alongside what the user typed.
                val user =
                    UserPreferences(ApplicationContextInjector.ctx).getUser()
                presenter.changePassword(
                    user.email,
                    user.password,
                    edit_password.text.toString(),
                    edit_new_password.text.toString(),
                    edit_repeat_new_password.text.toString()
                )
            }
        }
    }

    // INVISIBLE keeps the error views' space in the layout, so the form does not shift when errors
    // are hidden.
    private fun clearErrors() {
        text_new_password_error?.visibility = View.INVISIBLE
        text_repeat_new_password_error?.visibility = View.INVISIBLE
        text_actual_password_error?.visibility = View.INVISIBLE
    }

    private fun closeScreenAnimation() {
        // Only the first close request starts the slide. The activity finishes when the animation
        // ends, not when the button is tapped.
        if (!isCloseClicked) {
            isCloseClicked = true
            val slide = android.view.animation.AnimationUtils.loadAnimation(baseContext, R.anim.slide_bottom)
            slide.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    finish()
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            relative_root?.startAnimation(slide)
        }
    }

    // View

    override fun showError(error: DomainError) {
        isLoading = false
        error.showChangePasswordError(this, error)
    }

    override fun showLoading() {
        progress?.visibility = View.VISIBLE
        isLoading = true
    }

    override fun hideLoading() {
        progress?.visibility = View.GONE
        isLoading = false
    }

    override fun changePasswordSuccess() {
        // Resets the close flag after a successful change.
        isCloseClicked = false
        DialogUtils.showChangePasswordSuccess(this@ChangePasswordActivity)
        clearEditTexts()
    }

    override fun displayDifferentPasswordsFailure() {
        text_repeat_new_password_error?.text = getString(R.string.error_password_different)
        text_repeat_new_password_error?.visibility = View.VISIBLE
    }

    override fun displayMinimumLengthPasswordFailure() {
        text_new_password_error?.text = getString(R.string.error_password_min_length)
        text_new_password_error?.visibility = View.VISIBLE
    }

    override fun displayMinimumLengthRepeatPasswordFailure() {
        text_repeat_new_password_error?.text = getString(R.string.error_password_min_length)
        text_repeat_new_password_error?.visibility = View.VISIBLE
    }

    override fun actualPasswordFailure() {
        text_actual_password_error?.visibility = View.VISIBLE
    }

    // Resets the loading state on pause, so the spinner is not left visible and save works again
    // when the screen returns.
    override fun onPause() {
        super.onPause()
        isLoading = false
        progress?.visibility = View.GONE
    }

    // Back runs the same animated close as the close button instead of finishing at once.
    override fun onBackPressed() {
        closeScreenAnimation()
    }

    private fun clearEditTexts() {
        edit_password?.setText("")
        edit_new_password?.setText("")
        edit_repeat_new_password?.setText("")
        // Removes focus from every field after they are emptied.
        window?.decorView?.clearFocus()
    }
}
