/*
 * Onboarding step that asks whether the user wants notifications. Accepting or declining stores
 * the boolean in the notifications repository and then asks the hosting OnBoardingActivity to move
 * to the next step.
 */
package com.melrevex.radio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import buildup.push.NotificationsRepository;
import buildup.util.FontUtils;

import com.melrevex.radio.R;
import com.melrevex.radio.injector.data.repositories.RepositoriesInjector;
import com.melrevex.radio.ui.activity.OnBoardingActivity;

public class OnBoardingNotificationsFragment extends Fragment {

    private TextView text, textBelow;
    private Button btnAccept;
    private TextView btnDecline;
    /**
     * Taken from the injector when the fragment is constructed, before any view exists.
     */
    private NotificationsRepository notificationsRepository = RepositoriesInjector.preferencesNotificationsRepository();

    public OnBoardingNotificationsFragment() {
    }

    public static OnBoardingNotificationsFragment newInstance() {
        return new OnBoardingNotificationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_on_boarding_notifications, container, false);

        btnAccept = (Button) view.findViewById(R.id.button_accept);
        btnDecline = (TextView) view.findViewById(R.id.button_decline);
        text = (TextView) view.findViewById(R.id.text);
        textBelow = (TextView) view.findViewById(R.id.text_below);

        FontUtils.applyFontRegularSemiBold(getActivity(), text);
        FontUtils.applyFontRegular(getActivity(), textBelow, btnDecline, btnAccept);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is saved before advancing, so it is stored even if the next step
                // replaces this fragment.
                notificationsRepository.saveNotifications(true);
                nextStep();
            }
        });

        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationsRepository.saveNotifications(false);
                nextStep();
            }
        });

        return view;
    }

    private void nextStep() {
        // getActivity is null once the fragment is detached, and then the step is skipped. The
        // cast requires OnBoardingActivity as the host.
        if (getActivity() != null) {
            ((OnBoardingActivity) getActivity()).nextStep();
        }
    }
}
