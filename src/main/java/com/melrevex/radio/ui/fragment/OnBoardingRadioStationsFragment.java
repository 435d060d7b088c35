/*
 * Onboarding step that lists radio stations and acts as the view for a
 * RadioStationsPlayerPresenter. The presenter is built in onCreateView and starts fetching at
 * once. It then drives showProgress, hideProgress, showData and showError. The search field
 * filters the adapter on every keystroke, on the keyboard search action and on the search icon.
 * The adapter reports whether the filtered list is empty through its listener callbacks. Try again
 * repeats the fetch, and finish advances the onboarding. The adapter stays null until the first
 * showData, which is why every filter call is guarded.
 */
package com.melrevex.radio.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import buildup.analytics.AnalyticsHelper;
import buildup.util.FontUtils;

import com.melrevex.radio.R;
import com.melrevex.radio.ui.activity.OnBoardingActivity;

import io.buildup.broadcastingstations.adapters.RadioStationsPlayerAdapter;
import io.buildup.broadcastingstations.dialogs.DialogRadioStations;
import io.buildup.broadcastingstations.model.RadioStation;
import io.buildup.broadcastingstations.mvp.view.RadioStationsPlayerView;
import io.buildup.broadcastingstations.presenters.RadioStationsPlayerPresenter;

import java.util.List;

public class OnBoardingRadioStationsFragment extends Fragment implements RadioStationsPlayerView {

    private Button btnFinish;
    private TextView text, radioStation, emptyRadioStationsView;
    private ImageView icSearchView, imageErrorView;
    private ProgressBar progressBarView;
    private EditText editSearchView;
    private TextView textError, titleError, tryAgain;
    private RecyclerView recyclerRadioStationsPlayerView;
    private RadioStationsPlayerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RadioStationsPlayerPresenter presenter;

    public OnBoardingRadioStationsFragment() {
    }

    public static OnBoardingRadioStationsFragment newInstance() {
        return new OnBoardingRadioStationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_on_boarding_radio_stations, container, false);

        // A new presenter is created for each view creation, with this fragment as its view and
        // the API endpoint string resource.
        presenter = new RadioStationsPlayerPresenter(this, getString(R.string.server_endpoint_galvonix_api));

        layoutManager = new LinearLayoutManager(getContext());
        btnFinish = (Button) view.findViewById(R.id.button_finish);
        text = (TextView) view.findViewById(R.id.text);
        radioStation = (TextView) view.findViewById(R.id.radiostation);
        icSearchView = (ImageView) view.findViewById(R.id.ic_search);
        progressBarView = (ProgressBar) view.findViewById(R.id.progressbar);
        recyclerRadioStationsPlayerView = (RecyclerView) view.findViewById(R.id.recycler_radio_stations);
        editSearchView = (EditText) view.findViewById(R.id.edit_search);
        emptyRadioStationsView = (TextView) view.findViewById(R.id.empty_radio_stations);

        textError = (TextView) view.findViewById(R.id.text_error);
        titleError = (TextView) view.findViewById(R.id.title_error);
        tryAgain = (TextView) view.findViewById(R.id.try_again);
        imageErrorView = (ImageView) view.findViewById(R.id.image);

        // Declares that adapter changes do not change the RecyclerView's own size.
        recyclerRadioStationsPlayerView.setHasFixedSize(true);
        recyclerRadioStationsPlayerView.setLayoutManager(layoutManager);
        // Shows a search key on the keyboard, which the editor-action listener below handles.
        editSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // The fetch is started before the listeners are attached; results come back through the
        // view callbacks.
        presenter.fetchRadioStationsStreamingData();

        icSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before data arrives the icon only hides the keyboard.
                if (adapter != null) {
                    adapter.filter(editSearchView.getText().toString());
                }
                hideKeyboard();
            }
        });

        editSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a filter actually ran. Otherwise the system may apply its
                // default action. The keyboard is hidden for any search action either way.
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
                // Filtering on each keystroke means the icon and the search action re-apply a
                // query that is already in effect.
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
                // Retry calls the same fetch; the presenter's showProgress call hides the error
                // panel.
                presenter.fetchRadioStationsStreamingData();
            }
        });

        FontUtils.applyFontRegularSemiBold(getActivity(), radioStation);
        FontUtils.applyFontRegular(getActivity(), text, textError, titleError, tryAgain);
        FontUtils.applyFontRegular(getActivity(), btnFinish);

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextStep();
            }
        });

        return view;
    }

    private void nextStep() {
        if (getActivity() != null) {
            ((OnBoardingActivity) getActivity()).nextStep();
        }
    }

    @Override
    public void showProgress() {
        // Hiding the error views here is what clears the error panel when a retry starts.
        progressBarView.setVisibility(View.VISIBLE);
        hideErrorView();
    }

    @Override
    public void hideProgress() {
        progressBarView.setVisibility(View.GONE);
    }

    @Override
    public void showData(List<RadioStation> radioStations) {
        // If the fragment is detached, the list is dropped. Each call builds a new adapter, so
        // text already typed in the search field is not applied to it.
        if (getContext() != null) {
            adapter = new RadioStationsPlayerAdapter(getContext(), radioStations, false,
                    new DialogRadioStations.OnSelectRadioStationListener() {
                        @Override
                        public void showEmptyFilterStations() {
                            // Called by the adapter after filtering, to show or hide the no-match
                            // message.
                            emptyRadioStationsView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void showHasFilterStations() {
                            emptyRadioStationsView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSelectRadioStation() {
                        }
                    });
            recyclerRadioStationsPlayerView.setAdapter(adapter);
        }
    }

    @Override
    public void showError() {
        showErrorView();
    }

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

    private void hideKeyboard() {
        // Uses the search field's window token; flags 0 means no extra hide conditions.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearchView.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this step reports the screen again.
        AnalyticsHelper.instance().screenStart(getString(R.string.screen_name_analytics_onboarding_broadcasting));
    }
}
