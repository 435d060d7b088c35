/*
 * Shows one-button alert dialogs for info and error messages, taking the title and message from
 * string resources. Each public method picks its strings and passes them to showAlertDialog. That
 * method builds a styled dialog, dismisses the previously tracked one, and shows the new one. Only
 * one dialog is tracked at a time, in a static field. Showing and dismissing are skipped when the
 * last activity reported by ApplicationContextInjector is null, finishing or destroyed, and any
 * exception they throw is swallowed.
 */
package io.buildup.newplayer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import buildup.kotlin.common.injectors.ApplicationContextInjector;

import io.buildup.newplayer.R;

public class DialogUtils {

    /**
     * Holds the dialog most recently created. Each showAlertDialog call replaces it.
     */
    private static AlertDialog dialog;

    public static void showSelectAudio(Context context) {
        showAlertDialog(context, context.getString(R.string.dialog_info), context.getString(R.string.dialog_select_audio));
    }

    public static void showSelectDirect(Context context) {
        showAlertDialog(context, context.getString(R.string.dialog_info), context.getString(R.string.dialog_select_direct));
    }

    public static void showErrorAudio(Context context) {
        // This is the only message that labels its button "retry". The button still only closes
        // the dialog, because every button gets the same empty listener.
        showAlertDialog(context, context.getString(R.string.dialog_error), context.getString(R.string.dialog_error_audio), R.string.dialog_retry);
    }

    public static void showErrorInternetSection(Context context) {
        showAlertDialog(context, context.getString(R.string.dialog_error), context.getString(R.string.dialog_error_internet_section));
    }

    public static void showErrorInternetAudio(Context context) {
        showAlertDialog(context, context.getString(R.string.dialog_error), context.getString(R.string.dialog_error_internet_audio));
    }

    public static void showErrorStreamingLoaded(Context context) {
        showAlertDialog(context, context.getString(R.string.dialog_error), context.getString(R.string.dialog_error_straming_loaded));
    }

    public static void dialogUpdateVersion(Context context) {
        // These two strings come from buildup.R, not from this module's R.
        showAlertDialog(context, context.getString(buildup.R.string.title_update_version), context.getString(buildup.R.string.msg_update_version));
    }

    private static void showAlertDialog(Context context, String title, String message) {
        // Dialogs without an explicit button label use the accept text.
        showAlertDialog(context, title, message, R.string.dialog_accept);
    }

    private static void showAlertDialog(final Context context,  String title, String message, int textId) {
        AlertDialog.Builder builder;
        // The custom AlertDialogStyle theme is used only on Lollipop and later. Older devices get
        // the default theme.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(textId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });

        // The old dialog is dismissed before the field is overwritten. If it cannot be dismissed
        // because the activity is gone, the reference is simply replaced.
        dismissWithExceptionHandling();
        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The button colour is set in onShow because getButton returns null until the
                // dialog has been shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.blue_dark_color_cope_default));
            }
        });
        showWithExceptionHandling();
    }

    private static void dismissWithExceptionHandling() {
        // Only a dialog that is showing gets dismissed and cleared. A created but hidden one stays
        // referenced until the next create.
        if(isLastActivityAlive() && dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {

            } finally {
                // The field is cleared even when dismiss throws.
                dialog = null;
            }
        }
    }

    private static void showWithExceptionHandling() {
        if(isLastActivityAlive() && dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * This checks the last activity tracked by the module, not the context passed to
     * showAlertDialog.
     */
    private static boolean isLastActivityAlive() {
        Activity lastActivity = ApplicationContextInjector
            .getLastActivityListener
            .getLastActivityFromModule();

        return lastActivity != null && !lastActivity.isDestroyed() && !lastActivity.isFinishing();
    }
}
