/*
 * Runs a pager with the notifications and radio stations pages, then hands over to AdsActivity.
 * actualScreen tracks the visible page and is kept in step by swipes, the back button, the system
 * back key and nextStep. Each change refreshes the "step n of total" label and the back icon.
 * Skip, or advancing past the last page, calls finishOnBoarding, which opens AdsActivity without a
 * transition and closes this screen. At start it also asks for fine location permission if that is
 * not yet granted.
 */
package com.melrevex.radio.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import buildup.adapters.FragmentAdapter;
import buildup.util.FontUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrevex.radio.R;
import com.melrevex.radio.ui.fragment.OnBoardingNotificationsFragment;
import com.melrevex.radio.ui.fragment.OnBoardingRadioStationsFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OnBoardingActivity extends AppCompatActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.step)
    TextView step;

    @BindView(R.id.skip)
    TextView skip;

    @BindView(R.id.back)
    ImageView back;

    private OnBoardingNotificationsFragment onBoardingNotificationsFragment;
    private OnBoardingRadioStationsFragment onBoardingRadioStationsFragment;

    final String permissionStr = Manifest.permission.ACCESS_FINE_LOCATION;
    final int REQUEST_PERMISSION_GEO = 101;

    /**
     * Zero-based index of the current page. totalScreens is set in initializeNavigation from the
     * adapter count after the pages are added.
     */
    private int actualScreen = 0;
    private int totalScreens = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        // Binding must come before initializeNavigation and the font calls, because they use
        // viewPager and step.
        ButterKnife.bind(this);

        initializeNavigation();
        FontUtils.applyFontRegularSemiBold(this, step);
        FontUtils.applyFontRegular(this, skip);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnBoardingActivity.this, AdsActivity.class);
                startActivity(intent);
                finish();
                // overridePendingTransition(0, 0) right after finish turns off the animation
                // between the two activities.
                overridePendingTransition(0, 0);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Swipes update actualScreen here, so backStep and nextStep continue from the page
                // actually shown.
                actualScreen = position;
                setTextActualStep();
                setImageBack();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the pager still handles swipes.
                return false;
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backStep();
            }
        });

        // A view keeps one click listener, so this one replaces the listener set earlier on skip;
        // it goes through finishOnBoarding to AdsActivity.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOnBoarding();
            }
        });

        requestLocationPermissions();
    }

    private void setTextActualStep() {
        // Example: on the first of two pages, actualScreen 0 gives the arguments "1" and "2" for
        // the onboarding_steps format.
        String stepText = String.format(getString(R.string.onboarding_steps), String.valueOf(actualScreen + 1), String.valueOf(totalScreens));
        step.setText(stepText);
    }

    @SuppressWarnings("all")
    private void initializeNavigation() {

        onBoardingNotificationsFragment = new OnBoardingNotificationsFragment();
        onBoardingNotificationsFragment = OnBoardingNotificationsFragment.newInstance();

        onBoardingRadioStationsFragment = new OnBoardingRadioStationsFragment();
        onBoardingRadioStationsFragment = OnBoardingRadioStationsFragment.newInstance();

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(onBoardingNotificationsFragment);
        adapter.addFragment(onBoardingRadioStationsFragment);
        totalScreens = adapter.getCount();

        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps every page alive, so returning to a
        // page keeps its state.
        viewPager.setOffscreenPageLimit(totalScreens);
        setTextActualStep();
    }

    public void backStep() {
        // Stops at the first page. The icon is refreshed even when the page did not change.
        if (actualScreen > 0) {
            actualScreen--;
            viewPager.setCurrentItem(actualScreen);
        }
        setImageBack();
    }

    /**
     * Moving on from the last index (for example 1 with two pages) makes actualScreen equal
     * totalScreens, which ends onboarding instead of paging.
     */
    public void nextStep() {

        actualScreen++;
        if (actualScreen == totalScreens) {
            finishOnBoarding();
        } else {
            viewPager.setCurrentItem(actualScreen);
            setImageBack();
        }
    }

    private void finishOnBoarding() {
        Intent intent = new Intent(OnBoardingActivity.this, AdsActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // On a later page, back steps back one page; on the first page the default handling runs
        // and closes the activity.
        if (actualScreen > 0) {
            backStep();
        } else {
            super.onBackPressed();
        }
    }

    private void setImageBack() {
        if (actualScreen == 0) {
            back.setImageResource(R.drawable.ic_back2_gray_off);
        } else {
            back.setImageResource(R.drawable.ic_back2_gray);
        }
    }

    private void requestLocationPermissions() {
        // Below M, fine location is granted at install. From M on, the system dialog appears only
        // when the permission is missing, with request code REQUEST_PERMISSION_GEO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permissionStr) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permissionStr}, REQUEST_PERMISSION_GEO);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font settings apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
