/*
 * Shows titled alert dialogs, built from string resources, that have one accept button. The
 * current dialog is held in a static field. Each show call first dismisses the dialog still
 * showing, then creates, colors and shows a new one. Dismiss and show happen only while the last
 * activity reported by ApplicationContextInjector is alive and not finishing, and exceptions from
 * either call are swallowed.
 */
package buildup.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Button;

import buildup.R;
import buildup.kotlin.common.injectors.ApplicationContextInjector;

public class DialogUtils {

  /**
   * The dialog shown last. The show listener reads it through this field, and the next call
   * dismisses it through this field.
   */
  private static AlertDialog dialog;

  //Dialog
  public static void showSelectAudio(Context context) {
    showAlertDialog(context, context.getString(R.string.dialog_info), context.getString(R.string.dialog_select_audio));
  }

  public static void showErrorAudio(Context context) {
    showAlertDialog(context, context.getString(R.string.dialog_error), context.getString(R.string.dialog_error_audio));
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

  private static void showAlertDialog(final Context context, String title, String msg) {
    AlertDialog.Builder builder;
    // A themed builder is used on API 21 and above; older versions get the default theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
    } else {
      builder = new AlertDialog.Builder(context);
    }
    // The empty listener still gives a button, and AlertDialog closes itself when that button is
    // clicked.
    builder.setTitle(title).setMessage(msg).setPositiveButton(R.string.dialog_accept, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
      }
    });

    // Must run before the field is reassigned; otherwise the old dialog's only reference is lost
    // while it is still on screen.
    dismissWithExceptionHandling();
    dialog = builder.create();
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override public void onShow(DialogInterface dialogInterface) {
        // The button exists only once the dialog is shown, which is why its color is set here.
        // This reads the static field, not the listener's argument.
        final Button positiveButton = DialogUtils.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(context.getResources().getColor(R.color.blue_dark_color_cope_default));
      }
    });
    showWithExceptionHandling();
  }

  private static void dismissWithExceptionHandling() {
    // Nothing happens unless the activity is alive and the dialog is showing. The field is cleared
    // in finally, even when dismiss throws.
    if (isLastActivityAlive() && dialog != null && dialog.isShowing()) {
      try {
        dialog.dismiss();
      } catch (Exception e) {
      } finally {
        dialog = null;
      }
    }
  }

  private static void showWithExceptionHandling() {
    // Showing is skipped when the last activity is gone, so no window is opened for a destroyed
    // activity.
    if (isLastActivityAlive() && dialog != null) {
      try {
        dialog.show();
      } catch (Exception e) {
      }
    }
  }

  private static boolean isLastActivityAlive() {
    Activity lastActivity = ApplicationContextInjector.getLastActivityListener.getLastActivityFromModule();
    return lastActivity != null && !lastActivity.isDestroyed() && !lastActivity.isFinishing();
  }
}
