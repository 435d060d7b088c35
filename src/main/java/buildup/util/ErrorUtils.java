/*
 * Shows a message in a Snackbar anchored to the given view, with red text on a white background;
 * the two methods differ only in short versus long duration. The text view is found by the design
 * library's own snackbar_text id, which is why that library's R is imported.
 */
package buildup.util;

import android.graphics.Color;
import android.support.design.R;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

public class ErrorUtils {

  public static void showError(View view, String msg) {
    final Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
    View snackbarView = snackbar.getView();
    snackbarView.setBackgroundColor(Color.WHITE);
    TextView text = (TextView) snackbarView.findViewById(R.id.snackbar_text);
    text.setTextColor(Color.RED);
    snackbar.show();
  }

  public static void showErrorLong(View view, String msg) {
    final Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
    View snackbarView = snackbar.getView();
    snackbarView.setBackgroundColor(Color.WHITE);
    TextView text = (TextView) snackbarView.findViewById(R.id.snackbar_text);
    text.setTextColor(Color.RED);
    snackbar.show();
  }
}
