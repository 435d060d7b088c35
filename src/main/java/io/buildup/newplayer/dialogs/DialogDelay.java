/*
 * Shows a full-width bottom dialog where the user picks a delay on a number picker. The picker
 * starts from the value DelayRepository returns, and the chosen raw picker value is saved back to
 * it. open() builds the dialog with a context and an optional listener and shows it.
 * onCreateDialog takes context from the hosting activity, inflates the layout and wires the close
 * and confirm buttons. onResume then sizes the window, casting that context to Activity.
 */
package io.buildup.newplayer.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import buildup.analytics.AnalyticsHelper;
import buildup.dialogs.FixDialogFragment;
import buildup.util.DimenUtils;
import buildup.util.FontUtils;

import com.galvonix.alarmbutton.ui.TimerManager;
import com.shawnlin.numberpicker.NumberPicker;

import io.buildup.newplayer.R;
import io.buildup.newplayer.injector.RepositoriesInjector;
import io.buildup.newplayer.repository.DelayRepository;

@SuppressLint("ValidFragment")
public class DialogDelay extends FixDialogFragment {

    private Context context;
    public static final int MARGIN_TOP = 40;
    public static String TAG = "DialogRadioStations";
    private boolean canElevation = false;

    private NumberPicker numberPicker;
    private Button buttonTimer;
    private TextView timerTitle;
    private TextView selectTimer;
    private ImageView closeView;
    private TimerManager timerManager;

    /**
     * Built through the no-argument constructor, so no listener is attached and the confirm button
     * only saves and dismisses.
     */
    public static DialogDelay newInstance() {
        DialogDelay dialogDelay = new DialogDelay();
        dialogDelay.setArguments(new Bundle());
        return dialogDelay;
    }

    private DelayRepository backedDelayRepository;
    private OnDelaySelectedListener listener = null;
    /**
     * Used by open(). When Android recreates the fragment it uses the public constructor instead,
     * so the listener passed here is lost then; context is reassigned in onCreateDialog either
     * way.
     */
    private DialogDelay(final Context context, final OnDelaySelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DialogDelay() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Runnable updateTimeLeftRunnable;

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_timer));
        // Runs after onCreateDialog, so context already holds the activity the casts below need.
        // The window ends up as wide as the screen and as tall as the screen less MARGIN_TOP in
        // dp; with bottom gravity that gap sits above the dialog.
        getDialog().getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams lp;
        lp = getDialog().getWindow().getAttributes();
        lp.width = DimenUtils.calculateScreenWidthInPx(((Activity) context).getWindowManager());
        lp.height = DimenUtils.calculateScreenHeightInPx(((Activity) context).getWindowManager()) - DimenUtils.dpToPixels(context, MARGIN_TOP);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_timer_top);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) lp);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.context = getActivity();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_delay, null);
        alertDialog.setView(dialogView);
        final Dialog dialog = alertDialog.create();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTop;
            canElevation = true;
        } else {
            canElevation = false;
        }
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        closeView = (ImageView) dialogView.findViewById(R.id.close);
        selectTimer = (TextView) dialogView.findViewById(R.id.select_timer);
        timerTitle = (TextView) dialogView.findViewById(R.id.timer_title);
        numberPicker = (NumberPicker) dialogView.findViewById(R.id.number_picker);
        buttonTimer = (Button) dialogView.findViewById(R.id.button_timer);

        backedDelayRepository = RepositoriesInjector.preferencesBackedDelayRepository();
        // The stored value is the raw picker value, not the formatted number the user sees.
        numberPicker.setValue(backedDelayRepository.getDelay());

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        buttonTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is saved before the listener is called, so the listener runs with the
                // new delay already stored; dismissing comes last.
                if (context != null) {
                    backedDelayRepository.save(numberPicker.getValue());
                    if (listener != null) {
                        listener.onDelaySelected();
                    }
                    dismiss();
                }
            }
        });

        // Each picker step is half a unit
        numberPicker.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                // Odd values add a half: 5 shows as 2.5 and 4 as 2.0, because integer division
                // drops the remainder.
                if (value % 2 == 0) {
                    return (value / 2) + ".0";
                }
                return (value / 2) + ".5";
            }
        });

        FontUtils.applyFontRegular(context, buttonTimer);
        FontUtils.applyFontRegularSemiBold(context, selectTimer);
        FontUtils.applyFontRegularBold(context, timerTitle);

        return dialog;
    }


    public interface OnDelaySelectedListener {
        void onDelaySelected();
    }

    /**
     * Any exception thrown by show() is caught and dropped, so a failed show leaves no dialog and
     * reports nothing to the caller.
     */
    public static void open(Context context, FragmentManager supportFragmentManager, final OnDelaySelectedListener listener) {
        try {
            new DialogDelay(context, listener).show(supportFragmentManager, TAG);
        } catch (java.lang.Exception e) {

        }
    }
}
