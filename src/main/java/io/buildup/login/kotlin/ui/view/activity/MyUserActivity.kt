/*
 * Shows and edits the signed-in user's profile. It fills the fields from the locally stored user,
 * then asks the presenter to refresh from the server, and passes save and delete-account actions
 * to the presenter. Results come back through the View callbacks. The Kodein module builds the
 * presenter with this activity as its View, plus three resolved dependencies. Three flags guard
 * repeated actions: isLoading blocks repeat saves, isMyUserLoading tracks the profile refresh, and
 * isCloseClicked makes the close animation run only once.
 */
package io.buildup.login.kotlin.ui.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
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

import io.buildup.login.R
import io.buildup.login.kotlin.data.repository.UserPreferencesRepository
import io.buildup.login.kotlin.data.preferences.UserPreferences
import io.buildup.login.kotlin.domain.model.User
import io.buildup.login.kotlin.domain.usecase.GetUserById
import io.buildup.login.kotlin.domain.usecase.RemoveUserById
import io.buildup.login.kotlin.domain.usecase.UpdateUserById
import io.buildup.login.kotlin.ui.presenter.MyUserPresenter
import io.buildup.login.kotlin.ui.utils.DialogUtils
import io.buildup.login.kotlin.ui.view.error.showRemoveMyUserError
import io.buildup.login.kotlin.ui.view.error.showUpdateMyUserError

import buildup.kotlin.common.injectors.ApplicationContextInjector

import kotlinx.android.synthetic.main.activity_my_user.*

class MyUserActivity : BaseActivity(), MyUserPresenter.View,
        DialogUtils.OnDeleteAccountPositiveListener {

    companion object Initialize {

        /**
         * with(activity) makes the caller the Intent's context, so the screen opens on top of that
         * activity.
         */
        fun open(activity: Activity) = with(activity) {

            startActivity(Intent(this, MyUserActivity::class.java))
        }
    }

    // True from showLoading until hideLoading, showError or showDeleteMyUserError. While it is
    // set, save taps are ignored, so no second update request is sent.
    private var isLoading: Boolean = false
    // Set just before refreshMyUser and by showTitleLoading, and cleared by hideTitleLoading.
    private var isMyUserLoading: Boolean = false
    // Stays true after the first close so a second tap or back press does not start another
    // animation; showRemoveUserSuccess resets it.
    private var isCloseClicked: Boolean = false

    override val presenter: MyUserPresenter by injector.instance()


    override val layoutId: Int
        get() = R.layout.activity_my_user

    // Each provider builds a new object every time it is retrieved; each use case gets its one
    // dependency from bindings outside this module.
    override val activityModules: Kodein.Module = Kodein.Module(true) {

        bind<MyUserPresenter>() with provider {

            MyUserPresenter(this@MyUserActivity, instance(), instance(), instance())
        }

        bind<GetUserById>() with provider {

            GetUserById(instance())
        }

        bind<UpdateUserById>() with provider {

            UpdateUserById(instance())
        }

        bind<RemoveUserById>() with provider {

            RemoveUserById(instance())
        }
    }

    // Lazy, so the preferences object is created on first access from the application context.
    val userPreferences: UserPreferencesRepository by lazy { UserPreferences(
            ApplicationContextInjector.ctx) }

    /**************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the soft keyboard closed when the screen opens, even though it starts with
        // editable fields.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        AnimationUtils.openScreenBottomTop(this, relative_root)
        initializeFonts()
        initializeClicks()
    }

    override fun preparePresenter(intent: Intent?): Unit = with(userPreferences) {

        // The id must be set before initializeMyUser triggers refreshMyUser; the !! throws if the
        // stored user has no id.
        presenter.setMyUserId(this.getUser().id!!)
        initializeMyUser(this)
    }

    private fun initializeFonts() {

        FontUtils.applyFontRegular(this, button_save, button_change_password, text_name,
                text_name_error, text_surname, text_surname_error, text_email,
                text_email_error, text_phone, go_delete_account, edit_name,
                edit_surname, edit_email, edit_phone)
        FontUtils.applyFontRegularSemiBold(this, toolbar_title)
    }

    // Cached values appear at once. Email is always set, but the other fields only when non-null,
    // so missing values leave the layout's default text in place.
    private fun initializeMyUser(userPreferences: UserPreferencesRepository) = with(userPreferences.getUser()) {

        edit_email.setText(this.email)

        if (this.name != null) {

            edit_name.setText(this.name)
        }

        if (this.surname != null) {

            edit_surname.setText(this.surname)
        }

        if (this.phone != null) {

            edit_phone.setText(this.phone)
        }

        isMyUserLoading = true

        presenter.refreshMyUser()
    }

    private fun initializeClicks() {

        close.setOnClickListener { closeScreenAnimation() }

        button_save.setOnClickListener {

            // Example: with a request in flight (isLoading true), a second tap does nothing until
            // hideLoading or an error callback clears the flag.
            if (!isLoading) {

                // Hides earlier validation messages so only failures from this attempt become
                // visible again.
                clearErrors()
                with(userPreferences) {

                    presenter.updateUser(edit_email.text.toString(), edit_name.text.toString(),
                            edit_surname.text.toString(), edit_phone.text.toString())
                }
            }
        }

        button_change_password.setOnClickListener {

            ChangePasswordActivity.open(this@MyUserActivity)
        }

        go_delete_account.setOnClickListener {

            DialogUtils.showDeleteAccount(this@MyUserActivity, this@MyUserActivity)
        }
    }

    private fun clearErrors() {

        // INVISIBLE rather than GONE keeps the error rows' space, so the form does not jump when
        // messages appear.
        text_name_error?.visibility = View.INVISIBLE
        text_surname_error?.visibility = View.INVISIBLE
        text_email_error?.visibility = View.INVISIBLE
    }

    private fun closeScreenAnimation() {

        if (!isCloseClicked) {

            isCloseClicked = true

            // Load the slide-down animation and run it on the root layout
            val animation = android.view.animation.AnimationUtils.loadAnimation(
                    baseContext, R.anim.slide_bottom)
            // Setup an animation listener to track on when the Animation is finished
            animation.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationEnd(animation: Animation?) {

                    // finish waits for the animation to end, so the screen slides down before it
                    // closes.
                    finish()
                }

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationStart(animation: Animation?) {}
            })

            relative_root?.startAnimation(animation)
        }
    }


    /**************************************************/

    override fun showMyUserError(error: DomainError){

        // Refresh failures are shown with the same handler as update failures.
        error.showUpdateMyUserError(this, error)
    }

    override fun showMyUser(user: User) {

        // Applies the server copy with the same null rule as the cached load, so absent fields do
        // not blank text already shown.
        edit_email?.setText(user.email)

        if (user.name != null) {

            edit_name.setText(user.name)
        }

        if (user.surname != null) {

            edit_surname.setText(user.surname)
        }

        if (user.phone != null) {

            edit_phone.setText(user.phone)
        }
    }

    override fun showTitleLoading() {

        toolbar_progress?.visibility = View.VISIBLE
        isMyUserLoading = true
    }

    override fun hideTitleLoading() {

        toolbar_progress?.visibility = View.GONE
        isMyUserLoading = false
    }

    /**************************************************/

    override fun showError(error: DomainError) {

        // Clearing the flag lets the user press save again after a failure.
        isLoading = false
        error.showUpdateMyUserError(this, error)
    }

    override fun showLoading() {

        progress?.visibility = View.VISIBLE
        isLoading = true
    }

    override fun hideLoading() {

        progress?.visibility = View.GONE
        isLoading = false
    }

    /**************************************************/

    override fun onPause() {
        super.onPause()

        // Clears both indicators and their flags, so the screen is not left with save blocked when
        // it resumes.
        hideLoading()
        hideTitleLoading()
    }

    override fun onBackPressed() {

        // Back uses the same animated close, guarded by isCloseClicked, instead of closing at
        // once.
        closeScreenAnimation()
    }

    /**************************************************/

    override fun showUpdateUserSuccess() {

        DialogUtils.showUpdateUserSuccess(this)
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

    /**************************************************/

    override fun onDeleteAccountPositiveClicked() {

        // Called only after the user confirms the delete-account dialog.
        presenter.removeUser()
    }


    override fun showRemoveUserSuccess() {

        // The stored user is removed first. Then the flag is reset so the close animation runs
        // even if close was tapped earlier.
        userPreferences.clearUser()
        isCloseClicked = false
        closeScreenAnimation()
    }

    override fun showDeleteMyUserError(error: DomainError) {

        // Clearing the flag re-enables save after a failed removal.
        isLoading = false
        error.showRemoveMyUserError(this, error)
    }
}
