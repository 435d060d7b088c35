/*
 * Builds a full-width dialog pinned to the bottom of the screen where the user picks a number of
 * minutes and starts the countdown timer, or watches the minutes left and stops it. The state
 * comes from the CountdownTimerManagerRepository singleton. The dialog registers itself as that
 * repository's listener, so onEnabled redraws either the picker layout or the countdown layout,
 * and onDestroy unregisters it. Start and stop go through a TimerManager built with REQUEST_CODE
 * and the receiver's action. While the timer is active, updateTimeLeft reposts itself every second
 * on the countdown view. The caller's listener hears about each start or stop made with the
 * button.
 */
package com.galvonix.alarmbutton.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import buildup.analytics.AnalyticsHelper;
import buildup.dialogs.FixDialogFragment;
import buildup.util.DimenUtils;
import buildup.util.FontUtils;

import com.galvonix.alarmbutton.CountdownTimerManagerRepository;
import com.galvonix.alarmbutton.R;
import com.galvonix.alarmbutton.TimerManagerRepository;
import com.galvonix.alarmbutton.receiver.TimerBroadcastReceiver;
import com.galvonix.alarmbutton.ui.TimerManager;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.concurrent.TimeUnit;

/**
 * Dialog que contiene la logica y vista para configurar el Timer.
 */

@SuppressLint("ValidFragment")
public class DialogTimer extends FixDialogFragment implements com.galvonix.alarmbutton.OnTimerChangedListener {

    /**
     * Gap in dp left above the dialog. onResume subtracts it from the screen height, and the
     * bottom gravity puts the gap at the top.
     */
    public final static int MARGIN_TOP = 40;

    public static String TAG = "DialogRadioStations";
    private static int ELEVATION_TITLE = 4;
    /**
     * Request code for the alarm's PendingIntent. Starting and removing both rebuild the intent
     * with this code, so the cancel in removeTimer matches the alarm that was scheduled here.
     * CountDownImageView schedules the same action under a different code.
     */
    private static final int REQUEST_CODE = 3442321;
    private static int HEIGHT_DIALOG;
    private RelativeLayout layoutTimerMinutes;
    private RelativeLayout layoutTimerCountdown;
    private ImageView closeView;
    private TextView selectTimer;
    private TextView timerTitle;
    private TextView textMinutesCountdown;
    private TextView minutesCountdown;
    private NumberPicker numberPicker;
    private Button buttonTimer;
    private TimerManager timerManager;
    private Context context;
    private TimerManagerRepository countdownTimerManagerRepository;
    /**
     * Set only by drawAlarmActive and drawAlarmInactive. It decides whether the button starts or
     * stops the timer, and whether updateTimeLeft keeps reposting.
     */
    private boolean isAlarmActive = false;
    /**
     * Set in onCreateDialog and checked before each setElevation call, since View.setElevation
     * exists only from API 21 (Lollipop).
     */
    private boolean canElevation = false;
    private OnTimerChangedListener listener = null;
    private Runnable updateTimeLeftRunnable;

    public DialogTimer() {
        // Required empty public constructor
    }

    /**
     * Used only by open(), which keeps the caller's context and listener. An instance from
     * newInstance has no listener, so its button clicks notify nobody.
     */
    private DialogTimer(Context context, OnTimerChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Creates a new instance
     *
     * @return fragment
     */
    public static DialogTimer newInstance() {
        DialogTimer fragment = new DialogTimer();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_timer));

        // Sizes the window to the whole screen width and to the screen height minus MARGIN_TOP.
        // For example, on a 1920 px screen where 40 dp converts to 120 px, the window is 1800 px
        // tall. The Activity cast needs context to be an Activity, which onCreateDialog ensures by
        // setting it from getActivity() first.
        getDialog().getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;

        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = DimenUtils.calculateScreenWidthInPx(((Activity) context).getWindowManager());
        params.height = DimenUtils.calculateScreenHeightInPx(((Activity) context).getWindowManager()) - DimenUtils.dpToPixels(context, (MARGIN_TOP));

        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_timer_top);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Takes the context from the host activity, so an instance made by newInstance, which has
        // no context yet, still works here and in onResume.
        context = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_timer, null);
        builder.setView(view);

        AlertDialog dialog = builder.create();

        // Verificar si se puede utilizar elevacion
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The drop-in animation style is applied only on Lollipop and later.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTop;

            canElevation = true;
        } else {
            canElevation = false;
        }

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        layoutTimerMinutes = (RelativeLayout) view.findViewById(R.id.layout_timer_minutes);
        layoutTimerCountdown = (RelativeLayout) view.findViewById(R.id.layout_timer_countdown);
        closeView = (ImageView) view.findViewById(R.id.close);
        selectTimer = (TextView) view.findViewById(R.id.select_timer);
        timerTitle = (TextView) view.findViewById(R.id.timer_title);
        textMinutesCountdown = (TextView) view.findViewById(R.id.text_minutes_countdown);
        minutesCountdown = (TextView) view.findViewById(R.id.minutes_countdown);
        timerTitle = (TextView) view.findViewById(R.id.timer_title);
        numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        buttonTimer = (Button) view.findViewById(R.id.button_timer);

        // The same singleton that CountDownImageView and TimerBroadcastReceiver use, so a timer
        // started or cleared elsewhere is seen here.
        countdownTimerManagerRepository = CountdownTimerManagerRepository.getInstance();

        // Draws the starting layout from the stored state. onEnabled also checks that the stored
        // launch time has not passed yet.
        if (countdownTimerManagerRepository.isEnabled()) {
            onEnabled(true);
        } else {
            onEnabled(false);
        }

        // From here on the repository calls onEnabled when the timer changes. onDestroy clears
        // this registration.
        countdownTimerManagerRepository.setOnTimerChangedListener(this);

        // Needs context and the repository already set. The drawing calls above do not use
        // timerManager, so running them first is fine.
        initializeTimeManager();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // What a click does depends on isAlarmActive. Starting sets the end time to now
                // plus the picked minutes (15 gives now + 900000 ms) and closes the dialog.
                // Stopping removes the alarm and leaves the dialog open.
                if (context != null) {
                    if (!isAlarmActive) {
                        // Configurar la alarma
                        timerManager.startTimer(context, System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(numberPicker.getValue()));

                        if (listener != null) {
                            listener.onTimerChanged();
                        }

                        dismiss();
                    } else {
                        // Apagar la alarma
                        timerManager.removeTimer(context);

                        if (listener != null) {
                            listener.onTimerChanged();
                        }
                    }
                }
            }
        });

        // Shows the picker value followed by a space and a unit label: value 1 gets the singular
        // string, and any other value, including 0, gets the plural.
        numberPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                String minutes = value + " ";

                if (value != 1) {
                    minutes += getString(R.string.minutes);
                } else {
                    minutes += getString(R.string.minute);
                }

                return minutes;
            }
        });

        FontUtils.applyFontRegular(context, buttonTimer, textMinutesCountdown, minutesCountdown);
        FontUtils.applyFontRegularSemiBold(context, selectTimer);
        FontUtils.applyFontRegularBold(context, timerTitle);

        return dialog;
    }

    /**
     * Uses the receiver's ACTION_ALARM_TRIGGERED action, so the alarm ends up in
     * TimerBroadcastReceiver.
     */
    private void initializeTimeManager() {
        timerManager = new TimerManager(REQUEST_CODE, (AlarmManager) context.getSystemService(Context.ALARM_SERVICE),
                TimerBroadcastReceiver.ACTION_ALARM_TRIGGERED, countdownTimerManagerRepository, context);
    }

    private void drawAlarmActive() {
        // Skipped when the fragment is detached, because getString and getResources need an
        // attached activity. It shows the countdown layout, switches the button to the "end" text
        // and style, flattens the title and marks the timer active.
        if (getActivity() != null) {
            minutesCountdown.setText(getTimeLeft());

            layoutTimerMinutes.setVisibility(View.INVISIBLE);
            layoutTimerCountdown.setVisibility(View.VISIBLE);

            buttonTimer.setText(getString(R.string.timer_end));
            timerTitle.setText(getString(R.string.timer_end_title));
            buttonTimer.setBackgroundResource(R.drawable.background_button_timer_active);
            buttonTimer.setTextColor(getResources().getColor(R.color.background_button_timer_text_active));

            if (canElevation) {
                timerTitle.setElevation(0);
            }

            isAlarmActive = true;
        }
    }

    private void drawAlarmInactive() {
        // The reverse of drawAlarmActive: it shows the picker, switches the button to the "start"
        // style, raises the title by ELEVATION_TITLE dp where supported and marks the timer
        // inactive.
        if (getActivity() != null) {
            layoutTimerMinutes.setVisibility(View.VISIBLE);
            layoutTimerCountdown.setVisibility(View.INVISIBLE);

            buttonTimer.setText(getString(R.string.timer_start));
            timerTitle.setText(getString(R.string.timer_start_title));
            buttonTimer.setBackgroundResource(R.drawable.background_button_timer_inactive);
            buttonTimer.setTextColor(getResources().getColor(R.color.background_button_timer_text_inactive));

            if (canElevation) {
                timerTitle.setElevation(DimenUtils.dpToPixels(context, ELEVATION_TITLE));
            }

            isAlarmActive = false;
        }
    }

    @Override
    public void onEnabled(boolean enabled) {
        // A timer that is enabled but whose launch time has already passed is drawn as inactive,
        // and no countdown ticks start for it.
        if (enabled && checkCorrectTimer()) {
            drawAlarmActive();
            updateTimeLeft();
        } else {
            drawAlarmInactive();
        }
    }

    /**
     * Actualizar tiempo restante cada 1 segundo
     */
    private void updateTimeLeft() {
        // Each call sets the text and builds a new runnable. If the timer is still active, the
        // runnable is posted to run again after 1000 ms; otherwise the pending one is removed. The
        // field always holds the latest runnable, which is the one onDestroy removes.
        if (getActivity() != null) {
            // Actualizar tiempo restante
            minutesCountdown.setText(getTimeLeft());

            updateTimeLeftRunnable = new Runnable() {
                @Override
                public void run() {
                    updateTimeLeft();
                }
            };

            if (isAlarmActive) {
                minutesCountdown.postDelayed(updateTimeLeftRunnable, 1000);
            } else {
                minutesCountdown.removeCallbacks(updateTimeLeftRunnable);
                updateTimeLeftRunnable = null;
            }
        }
    }

    /**
     * Obtener tiempo restante para el timer
     *
     * @return string con el tiempo
     */
    private String getTimeLeft() {
        StringBuilder time = new StringBuilder();
        // Milliseconds until the stored launch time. toMinutes truncates, so 125000 ms shows "2"
        // and 59000 ms shows "0". As a side effect, the unit label is set to singular only when
        // the value is exactly 1.
        long timeLeft = countdownTimerManagerRepository.getTimeToLaunch() - System.currentTimeMillis();

        Long minutes = TimeUnit.MILLISECONDS.toMinutes(timeLeft);
        Long seconds = TimeUnit.MILLISECONDS.toSeconds(timeLeft) - minutes * 60;

        if (getActivity() != null) {
            if (minutes != 1) {
                textMinutesCountdown.setText(getString(R.string.minutes));
            } else {
                textMinutesCountdown.setText(getString(R.string.minute));
            }
        }

        time.append(minutes);

        return time.toString();
    }

    /**
     * Revisar si la configuracion del timer es correcta comparando el tiempo actual con
     * el tiempo configurado en las preferencias compartidas
     */
    private boolean checkCorrectTimer() {
        // True only while now is strictly before the stored launch time.
        return System.currentTimeMillis() < countdownTimerManagerRepository.getTimeToLaunch();
    }

    /**
     * Shows a dialog that carries the caller's listener. Any exception from show is swallowed, so
     * the caller gets no signal that it failed.
     */
    public static void open(Context context, FragmentManager fragmentManager, OnTimerChangedListener listener) {
        try {
            DialogTimer dialog = new DialogTimer(context, listener);
            dialog.show(fragmentManager, TAG);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroy() {
        // Removes the pending tick so it cannot run after destruction, and detaches from the
        // repository so it stops calling onEnabled on this fragment.
        super.onDestroy();

        if (getActivity() != null) {
            minutesCountdown.removeCallbacks(updateTimeLeftRunnable);
        }

        if (countdownTimerManagerRepository != null) {
            countdownTimerManagerRepository.setOnTimerChangedListener(null);
        }
    }

    /**
     * Implemented by callers of open() and called after the button starts or stops the timer.
     */
    public interface OnTimerChangedListener {
        void onTimerChanged();
    }
}
