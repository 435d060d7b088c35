/*
 * Shows a bottom-anchored password-reset dialog that takes an email and passes it to a
 * ResetPasswordPresenter, which is built from a chain of API client, data source, repository and
 * use case. onCreateDialog inflates the layout and wires the buttons, and the presenter reports
 * back through the View methods. Two flags shared by the click handler and those callbacks decide
 * what a tap on send does: nothing while loading, a new request before success, and dismissal
 * after it.
 */
package io.buildup.login.kotlin.ui.view.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import buildup.kotlin.common.extensions.setAnimationStyle
import buildup.kotlin.data.api.config.ServerApiConfigBuilder
import buildup.kotlin.domain.DomainError
import buildup.util.DimenUtils
import buildup.util.FontUtils

import io.buildup.login.R
import io.buildup.login.kotlin.data.api.client.LoginApiClient
import io.buildup.login.kotlin.data.datasource.NetworkLoginDataSource
import io.buildup.login.kotlin.data.repository.LoginRepository
import io.buildup.login.kotlin.domain.usecase.ResetPassword
import io.buildup.login.kotlin.ui.presenter.ResetPasswordPresenter
import io.buildup.login.kotlin.ui.view.error.showResetPasswordError

class DialogRecoveryPassword : BaseDialogFragment(), ResetPasswordPresenter.View {

    private lateinit var closeView: ImageView
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var textEmail: TextView
    private lateinit var textEmailError: TextView
    private lateinit var editEmail: EditText
    private lateinit var buttonSend: Button
    private lateinit var progress: ProgressBar

    /**
     * Set by the click handler and showLoading; cleared by both error callbacks, hideLoading and
     * onPause so that send works again.
     */
    private var isLoading = false
    /**
     * Becomes true only in resetPasswordSuccess, after which the relabelled send button dismisses
     * the dialog.
     */
    private var isPasswordSent = false

    // Built on first use: resources are only reachable once the fragment is attached
    override val presenter: ResetPasswordPresenter by lazy { injectPresenter() }

    /**
     * The window exists by now, so it is given full width and a fixed HEIGHT of 364 converted by
     * DimenUtils.dpToPixels. Reassigning attributes at the end applies the edited sizes.
     */
    override fun onResume() {
        super.onResume()
        val window = dialog.window
        val layoutParams = window.attributes

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = DimenUtils.dpToPixels(context, HEIGHT)

        dialog.window.setBackgroundDrawableResource(R.drawable.background_dialogs)
        dialog.window.setGravity(Gravity.BOTTOM)
        dialog.window.attributes = layoutParams
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is not used; an AlertDialog wrapping the inflated layout is returned
        // instead.
        super.onCreateDialog(savedInstanceState)

        val builder = AlertDialog.Builder(context)
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialog_recovery_password, null)
        builder.setView(view)

        val dialog = builder.create()
        dialog.setAnimationStyle(R.style.DialogAnimationTop)

        closeView = view.findViewById(R.id.close)
        title = view.findViewById(R.id.title)
        description = view.findViewById(R.id.description)
        textEmail = view.findViewById(R.id.text_email)
        editEmail = view.findViewById<View>(R.id.edit_email) as EditText
        textEmailError = view.findViewById(R.id.text_email_error)
        buttonSend = view.findViewById(R.id.button_send)
        progress = view.findViewById(R.id.progress)

        FontUtils.applyFontRegularBold(context, title)
        FontUtils.applyFontRegular(context, description, textEmail, editEmail, textEmailError)

        buttonSend.setOnClickListener {
            // A tap during a pending request is ignored. Before success, a tap hides the old error
            // and sends the email text as typed.
            if (!isLoading) {
                if (!isPasswordSent) {
                    textEmailError.visibility = View.INVISIBLE
                    isLoading = true
                    presenter.resetPassword(editEmail.text.toString())
                } else {
                    dismiss()
                }
            }
        }
        closeView.setOnClickListener { dismiss() }
        return dialog
    }

    /**
     * Each layer wraps the previous one, ending in a presenter that has this fragment as its view.
     */
    private fun injectPresenter(): ResetPasswordPresenter {
        val baseUrl = getString(R.string.server_base_galvonix_api)
        val serverConfig = ServerApiConfigBuilder(baseUrl).build()
        val apiClient = LoginApiClient(serverConfig)
        val dataSource = NetworkLoginDataSource(apiClient)
        val repository = LoginRepository(dataSource)
        val resetPasswordUseCase = ResetPassword(repository)
        return ResetPasswordPresenter(this, resetPasswordUseCase)
    }

    override fun showError(error: DomainError) {
        // Clearing the flag lets the user retry; how the error is shown is left to
        // showResetPasswordError.
        isLoading = false
        error.showResetPasswordError(context, error)
    }

    override fun resetPasswordSuccess() {
        // INVISIBLE rather than GONE keeps the layout's size while the form turns into a
        // confirmation.
        title.text = context!!.getString(R.string.dialog_check_your_email_title)
        description.text = context!!.getString(R.string.dialog_check_your_email_description)
        buttonSend.text = context!!.getString(R.string.close)
        editEmail.visibility = View.INVISIBLE
        textEmail.visibility = View.INVISIBLE
        textEmailError.visibility = View.INVISIBLE

        isPasswordSent = true
    }

    override fun displayEmailFailure() {
        // The next send tap hides this message again before retrying.
        textEmailError.text = getString(R.string.error_email)
        textEmailError.visibility = View.VISIBLE
        isLoading = false
    }

    override fun showLoading() {
        progress.visibility = View.VISIBLE
        isLoading = true
    }

    override fun hideLoading() {
        progress.visibility = View.GONE
        isLoading = false
    }

    override fun onPause() {
        super.onPause()
        // The send button accepts taps after resume even if no presenter callback arrived.
        isLoading = false
    }

    companion object {

        private const val HEIGHT = 364
        private const val TAG = "DialogRecoveryPassword"

        /**
         * Any exception thrown by show is swallowed, so the dialog simply does not appear.
         */
        fun open(fm: FragmentManager) {
            try {
                newInstance().show(fm, TAG)
            } catch (ignored: Exception) {
            }
        }

        private fun newInstance(): DialogRecoveryPassword = DialogRecoveryPassword()
    }
}
