/*
 * Shows a bottom-anchored, nearly full-screen dialog that loads radio stations through a presenter
 * and lists them in a searchable RecyclerView. onCreateDialog inflates the layout, binds the views
 * and starts the first fetch, and the presenter reports back through showProgress, hideProgress,
 * showData or showError. Text from typing, the IME search key or the search icon goes to the
 * adapter's filter. The adapter answers through OnSelectRadioStationListener, either toggling the
 * no-results label or dismissing the dialog after a pick. The adapter stays null until showData
 * runs, so every search path checks it first.
 */
package io.buildup.broadcastingstations.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import buildup.analytics.AnalyticsHelper;
import buildup.dialogs.FixDialogFragment;
import buildup.util.DimenUtils;
import buildup.util.FontUtils;

import io.buildup.broadcastingstations.R;
import io.buildup.broadcastingstations.adapters.RadioStationsPlayerAdapter;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.mvp.view.RadioStationsPlayerView;
import io.buildup.broadcastingstations.presenters.RadioStationsPlayerPresenter;

import java.util.List;

@SuppressLint("ValidFragment")
public class DialogRadioStations extends FixDialogFragment implements RadioStationsPlayerView {

    private RecyclerView recyclerRadioStationsPlayerView;
    /**
     * Built anew by showData on each successful load and null before that, which is why each
     * search listener tests it before filtering.
     */
    private RadioStationsPlayerAdapter adapter;
    private RadioStationsPlayerPresenter presenter;
    /**
     * Assigned the host activity in onCreateDialog; onResume casts it to Activity, and showData
     * builds no adapter while it is null.
     */
    private Context context;
    private RecyclerView.LayoutManager layoutManager;
    private TextView emptyRadioStationsView;
    private TextView selectRadioStationTextView;
    private TextView textError;
    private TextView titleError;
    private TextView tryAgain;
    private ProgressBar progressBarView;
    private ImageView imageErrorView;
    private ImageView closeView;
    private ImageView icSearchView;
    private EditText editSearchView;

    /**
     * Gap in dp left above the dialog; onResume converts it to pixels and subtracts it from the
     * screen height.
     */
    public static final int MARGIN_TOP = 40;

    /**
     * Tag under which open shows the dialog in the FragmentManager.
     */
    public static String TAG = "DialogRadioStations";

    /**
     * Creates the dialog with an empty argument bundle, so it carries no parameters.
     */
    static public DialogRadioStations newInstance() {
        final DialogRadioStations dlg = new DialogRadioStations();
        final Bundle args = new Bundle();
        dlg.setArguments(args);
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reports back to this view and uses an endpoint taken from string
        // resources.
        presenter = new RadioStationsPlayerPresenter(this, getString(R.string.server_endpoint_galvonix_api));
        layoutManager = new LinearLayoutManager(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_broadcasting_select));
        final WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The size applied is in params: full screen width, and screen height minus MARGIN_TOP in
        // pixels. For example, on a 1920 px screen where 40 dp converts to 120 px, the height is
        // 1800 px. Bottom gravity puts the leftover gap above the dialog.
        final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = DimenUtils.calculateScreenWidthInPx(((Activity)context).getWindowManager());
        params.height = DimenUtils.calculateScreenHeightInPx(((Activity)context).getWindowManager()) - DimenUtils.dpToPixels(context, MARGIN_TOP);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.background_dialog_radio_stations);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept for later callbacks; onResume and showData rely on this assignment.
        context= getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_radio_stations, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // The window animation style is set only from API 21 (Lollipop) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTop;
        }
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        closeView = view.findViewById(R.id.close);
        icSearchView = view.findViewById(R.id.ic_search);
        progressBarView = (ProgressBar) view.findViewById(R.id.progressbar);
        recyclerRadioStationsPlayerView = (RecyclerView) view.findViewById(R.id.recycler_radio_stations);
        selectRadioStationTextView = (TextView) view.findViewById(R.id.select_radio_station);
        editSearchView = view.findViewById(R.id.edit_search);
        emptyRadioStationsView = view.findViewById(R.id.empty_radio_stations);
        textError = (TextView) view.findViewById(R.id.text_error);
        titleError = (TextView) view.findViewById(R.id.title_error);
        tryAgain = (TextView) view.findViewById(R.id.try_again);
        imageErrorView = (ImageView) view.findViewById(R.id.image);

        recyclerRadioStationsPlayerView.setHasFixedSize(true);
        recyclerRadioStationsPlayerView.setLayoutManager(layoutManager);
        // Makes the keyboard offer a search action, which the editor action listener below
        // handles.
        editSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        Typeface fontBold = FontUtils.typefaceUtilsSemiBold(context);
        Typeface fontRegular = FontUtils.typefaceUtilsRegular(context);
        textError.setTypeface(fontRegular);
        titleError.setTypeface(fontRegular);
        tryAgain.setTypeface(fontRegular);
        selectRadioStationTextView.setTypeface(fontBold);

        // Loading starts only after the views are bound, because the presenter's callbacks write
        // to them.
        presenter.fetchRadioStationsStreamingData();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        icSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the current text again on a tap, then hides the keyboard whether or not
                // data has loaded.
                if (adapter != null) {
                    adapter.filter(editSearchView.getText().toString());
                }
                hideKeyboard();
            }
        });

        editSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,  KeyEvent event) {
                // Returns true only when an adapter existed to filter; otherwise the event counts
                // as unhandled, though the keyboard is still hidden.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (adapter != null) {
                        adapter.filter(editSearchView.getText().toString());
                        editSearchView.clearFocus();
                        handled = true;
                    }
                    hideKeyboard();
                }
                return handled;
            }
        });

        editSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, so the icon and IME search rerun a query that is
                // already applied.
                if (adapter != null) {
                    adapter.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the same fetch that onCreateDialog started.
                presenter.fetchRadioStationsStreamingData();
            }
        });

        return alertDialog;
    }

    /**
     * Hides the soft keyboard for the search field's window; getActivity must still return the
     * host for the service lookup.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearchView.getWindowToken(), 0);
    }


    /**
     * Shows a new instance under TAG. Any exception from show is swallowed, so on failure nothing
     * appears and the caller is not told.
     */
    static public void open(FragmentManager childFragmentManager) {
        try {
            newInstance().show(childFragmentManager, TAG);
        } catch (Exception e) {

        }
    }

    @Override
    public void showProgress() {
        // Clearing the error views here keeps a retry from showing the error and the spinner
        // together.
        progressBarView.setVisibility(View.VISIBLE);
        hideErrorView();
    }

    @Override
    public void hideProgress() {
        progressBarView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<RadioStation> radioStations) {
        // With no context, the list and the filter state stay as they were.
        if (context != null) {
            // Each load replaces any earlier adapter. Its callbacks dismiss the dialog on a pick
            // and show or hide the no-results label as filtering empties or refills the list.
            adapter = new RadioStationsPlayerAdapter(context, radioStations, true, new OnSelectRadioStationListener() {

                @Override
                public void onSelectRadioStation() {
                    dismiss();
                }

                @Override
                public void showEmptyFilterStations() {
                    emptyRadioStationsView.setVisibility(View.VISIBLE);
                }

                @Override
                public void showHasFilterStations() {
                    emptyRadioStationsView.setVisibility(View.GONE);
                }
            });
            recyclerRadioStationsPlayerView.setAdapter(adapter);
        }
    }

    @Override
    public void showError() {
        showErrorView();
    }

    /**
     * These views are hidden again only by showProgress, through hideErrorView.
     */
    private void showErrorView() {
        textError.setVisibility(View.VISIBLE);
        titleError.setVisibility(View.VISIBLE);
        tryAgain.setVisibility(View.VISIBLE);
        imageErrorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        textError.setVisibility(View.GONE);
        titleError.setVisibility(View.GONE);
        tryAgain.setVisibility(View.GONE);
        imageErrorView.setVisibility(View.GONE);

    }

    /**
     * Callbacks the adapter uses to close the dialog after a pick and to show or hide the
     * no-results label.
     */
    public interface OnSelectRadioStationListener {
        void onSelectRadioStation();
        void showEmptyFilterStations();
        void showHasFilterStations();
    }
}
