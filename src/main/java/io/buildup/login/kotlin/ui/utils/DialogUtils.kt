/*
 * Builds and shows the app's alert dialogs from static helpers. Each public show method looks up a
 * title and a message in string resources and passes them to one of three private builders. The
 * builders share the companion's dialog field: they dismiss whatever dialog it holds before
 * creating and showing the next one, so a new call replaces any dialog still visible. Confirmation
 * dialogs take a listener that the Yes button calls, while info and error dialogs have a single
 * Accept button with no action. A detach listener on each dialog's window clears the field when
 * that window goes away.
 */
package io.buildup.login.kotlin.ui.utils

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.view.View
import io.buildup.login.R

/**
 * Holds no state of its own because everything lives in the companion object, so callers write
 * DialogUtils.showX(context) without creating an instance.
 */
class DialogUtils {
    /**
     * this interface make a link
     * between the DialogUtils and the UI
     */
    interface PositiveListener {
    }

    /**
     * Callback for the Yes button of the disconnect confirmation dialog; the No button does
     * nothing.
     */
    interface OnDisconnectPositiveListener : PositiveListener {
        fun onDisconnectPositiveClicked()
    }

    /**
     * Callback for the Yes button of the delete-account confirmation dialog; the No button does
     * nothing.
     */
    interface OnDeleteAccountPositiveListener : PositiveListener {
        fun onDeleteAccountPositiveClicked()

    }

    companion object Factory {
        /**
         * Shared by every show method. It holds the most recently created dialog while its window
         * is shown, so only one dialog from this class is tracked at a time.
         */
        var dialog: AlertDialog? = null

        /**
         * Drops the reference when the dialog's window goes, whether it is dismissed or removed with
         * its destroyed screen, so the static field never keeps that screen.
         */
        private val forgetOnDetach = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}
            // Compares the detached view with the current dialog's decor view by identity. If an
            // older, replaced dialog's window detaches after a newer dialog was stored, the newer
            // reference is kept.
            override fun onViewDetachedFromWindow(view: View) { if (dialog?.window?.decorView === view) dialog = null }
        }

        fun showDisconnect(context: Context, listener: OnDisconnectPositiveListener) {
            // An empty title leaves the message as the only text of this confirmation.
            val title = ""
            val description = context.getString(R.string.dialog_disconnect_text)
            showAlertDialogTwoButtons(context, title, description, listener)
        }

        fun showDeleteAccount(context: Context, listener: OnDeleteAccountPositiveListener) {
            val title = ""
            val description = context.getString(R.string.dialog_delete_account_text)
            showAlertDialogTwoButtons(context, title, description, listener)
        }

        fun showUserPasswordError(context: Context) {
            val title = context.getString(R.string.error_title)
            val description = context.getString(R.string.error_login_user_password)
            showAlertDialog(context, title, description)
        }

        fun showResetPasswordError(context: Context) {
            val title = context.getString(R.string.error_title)
            val description = context.getString(R.string.error_reset_password)
            showAlertDialog(context, title, description)
        }

        fun showChangePasswordError(context: Context) {
            val title = context.getString(R.string.error_title)
            val description = context.getString(R.string.error_change_password)
            showAlertDialog(context, title, description)
        }

        fun showResetPasswordSuccess(context: Context) {
            val title = context.getString(R.string.dialog_title_info)
            val description = context.getString(R.string.dialog_reset_password_description)
            showAlertDialog(context, title, description)
        }

        fun showChangePasswordSuccess(context: Context) {
            val title = context.getString(R.string.dialog_title_info)
            val description = context.getString(R.string.dialog_change_password_description)
            showAlertDialog(context, title, description)
        }

        fun showUpdateUserSuccess(context: Context) {
            val title = context.getString(R.string.dialog_title_info)
            val description = context.getString(R.string.dialog_update_user)
            showAlertDialog(context, title, description)
        }

        fun showErrorGeneric(context: Context) {
            val title = context.getString(R.string.error_title)
            val description = context.getString(R.string.error_generic)
            showAlertDialog(context, title, description)
        }

        fun showErrorPlaying(context: Context) {
            val title = context.getString(R.string.error_title)
            val description = context.getString(R.string.error_playing)
            // Uses the third builder, which gives the same single Accept button as
            // showAlertDialog.
            showAlertDialogCustomMessage(context, title, description)
        }

        fun showRegisterEmailExists(context: Context) {
            val title = context.getString(R.string.error_title)
            val description = context.getString(R.string.error_register_email)
            showAlertDialog(context, title, description)
        }

        private fun showAlertDialogTwoButtons(
            context: Context,
            title: String,
            description: String,
            listener: PositiveListener
        ) {
            // The custom style is passed only on API 21 and above, and older platforms get the
            // builder's default theme.
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder(context, R.style.AlertDialogStyle)
            } else {
                AlertDialog.Builder(context)
            }

            builder.setTitle(title)
                .setMessage(description)
                .setPositiveButton(R.string.yes) { _, _ ->
                    when (listener) {
                        is OnDisconnectPositiveListener -> listener.onDisconnectPositiveClicked()
                        is OnDeleteAccountPositiveListener -> listener.onDeleteAccountPositiveClicked()
                    }
                }
                .setNegativeButton(R.string.no) { _, _ ->
                }
            // Dismisses the previous dialog before the field is overwritten, so at most one dialog
            // from these helpers stays on screen.
            if (dialog != null) {
                dialog!!.dismiss()
            }
            dialog = builder.create()
            // Registered before show, so the field is cleared once this dialog's window detaches,
            // either on dismiss or when its screen is destroyed.
            dialog!!.window!!.decorView.addOnAttachStateChangeListener(forgetOnDetach)

            // The buttons exist only once the dialog is shown, so their text colour is set in the
            // show listener rather than on the builder.
            dialog!!.setOnShowListener {
                dialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(context.resources.getColor(R.color.blue_dark_color_cope_default))
                dialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(context.resources.getColor(R.color.blue_dark_color_cope_default))
            }
            dialog!!.show()
        }

        /**
         * Builds a single-button info or error dialog; Accept only closes it, since its click
         * handler is empty.
         */
        private fun showAlertDialog(context: Context, title: String, description: String) {
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder(context, R.style.AlertDialogStyle)
            } else {
                AlertDialog.Builder(context)
            }

            builder.setTitle(title)
                .setMessage(description)
                .setPositiveButton(R.string.accept) { _, _ ->
                }
            if (dialog != null) {
                dialog!!.dismiss()
            }
            dialog = builder.create()
            dialog!!.window!!.decorView.addOnAttachStateChangeListener(forgetOnDetach)

            dialog!!.setOnShowListener {
                dialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(context.resources.getColor(R.color.blue_dark_color_cope_default))
            }
            dialog!!.show()
        }

        /**
         * Follows the same steps as showAlertDialog, and its show listener also colours the
         * negative button.
         */
        private fun showAlertDialogCustomMessage(
            context: Context,
            title: String,
            description: String
        ) {
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlertDialog.Builder(context, R.style.AlertDialogStyle)
            } else {
                AlertDialog.Builder(context)
            }

            builder.setTitle(title)
                .setMessage(description)
                .setPositiveButton(R.string.accept) { _, _ ->
                }
            if (dialog != null) {
                dialog!!.dismiss()
            }
            dialog = builder.create()
            dialog!!.window!!.decorView.addOnAttachStateChangeListener(forgetOnDetach)

            dialog!!.setOnShowListener {
                dialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(context.resources.getColor(R.color.blue_dark_color_cope_default))
                dialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(context.resources.getColor(R.color.blue_dark_color_cope_default))
            }
            dialog!!.show()
        }
    }
}
