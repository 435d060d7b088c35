/*
 * Runs the radio app's main screen: a four-page pager switched only through a bottom navigation
 * bar, a mini player whose seek bar shows live or on-demand progress, and one banner ad. onCreate
 * sets up injection and views, then reads the launch intent for alarm auto-play or a news
 * notification, builds the tabs and the ad, and creates the presenter, which calls back through
 * the RadioPlayerHomeView and MillisecondsPlayerView methods. Tab changes and fragment view
 * creation or destruction pass through manageAds into setScreenCanShowAds, which shows the banner
 * only when the screen allows it and the ad has loaded. Progress comes from bus UpdatePlayer
 * events, presenter callbacks and a one-second timer, all sharing the isStreamingDirect flag.
 */
package com.melrevex.radio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import buildup.adapters.FragmentAdapter;
import buildup.events.BusProvider;
import buildup.injector.DimenInjector;
import buildup.kotlin.common.extensions.ManageFragmentsExtensions;
import buildup.push.GcmTokenRepository;
import buildup.push.NotificationsRepository;
import buildup.util.ActivityUtils;
import buildup.util.DimenUtils;
import buildup.util.FontUtils;
import buildup.util.NumberUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrevex.radio.R;
import com.melrevex.radio.data.model.CurrentVersion;
import com.melrevex.radio.data.push.RegistrationIntentService;
import com.melrevex.radio.data.webservices.CurrentVersionService;
import com.melrevex.radio.data.webservices.CurrentVersionServiceRest;
import com.melrevex.radio.injector.ReporterInjector;
import com.melrevex.radio.injector.data.repositories.RepositoriesInjector;
import com.melrevex.radio.injector.data.streaming.StreamingExtractorInjector;
import com.melrevex.radio.ui.fragment.SmallControlsFragment;
import com.melrevex.radio.utils.ManageAdsUtils;
import com.github.salomonbrys.kodein.android.KodeinFragmentActivity;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import io.buildup.ads.utils.MOCAAds;
import io.buildup.broadcastingstations.dialogs.DialogAllStreams;
import io.buildup.broadcastingstations.model.Content;
import io.buildup.broadcastingstations.mvp.view.MillisecondsPlayerView;
import io.buildup.broadcastingstations.mvp.view.RadioPlayerHomeView;
import io.buildup.broadcastingstations.presenters.RadioPlayerHomePresenter;
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector;
import io.buildup.newplayer.customviews.ViewPagerCustom;
import io.buildup.newplayer.kotlin.common.injectors.FragmentManagerInjector;
import io.buildup.newplayer.kotlin.common.injectors.LastTabFragmentSelectedInjector;
import io.buildup.newplayer.kotlin.ui.fragment.HomeRootFragment;
import io.buildup.newplayer.kotlin.ui.fragment.MenuRootFragment;
import io.buildup.newplayer.kotlin.ui.fragment.NewsRootFragment;
import io.buildup.newplayer.kotlin.ui.fragment.ProgramsRootFragment;
import io.buildup.newplayer.ui.bindables.viewstates.TimelineRadioViewStates;
import io.buildup.newplayer.utils.DialogUtils;
import io.buildup.newplayer.utils.PlayerUtils;
import io.buildup.player.bus.UpdatePlayer;
import io.buildup.player.streamingplayer.PlayerState;
import io.buildup.player.util.MusicServiceIntentGenerator;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class HomeActivity extends KodeinFragmentActivity
        implements RadioPlayerHomeView, MillisecondsPlayerView {

    /**
     * Boolean intent extra. When true, handleIntentAlarm lets the window show over the lock screen
     * and removes the extra, and the presenter receives forceAutoPlay as true.
     */
    public static final String FORCE_AUTO_PLAY_FROM_ALARM = "shouldAutoPlayFromAlarm";

    /**
     * Tab count. It is the pager's offscreen page limit and the bound of the checked-state loop in
     * menuItemSelected, so it must match the four fragments added to the adapter.
     */
    private static final int TOTAL_FRAGMENTS = 4;


    /**
     * Mini player progress bar. It holds milliseconds for on-demand audio and a value computed
     * from the program window for live streams. The touch listener in onCreate makes it
     * display-only.
     */
    @BindView(R.id.audio_progress)
    SeekBar audioProgress;
    @BindView(R.id.navigation)
    BottomNavigationViewEx navigationView;
    /**
     * Swiping is switched off, so the goTo*Tab methods unlock paging only around their
     * setCurrentItem call.
     */
    @BindView(R.id.viewpager)
    ViewPagerCustom viewPager;

    @BindView(R.id.banner)
    SASBannerView copeSasBannerView;
    /**
     * Container whose visibility showAds and hideAds toggle. The banner inside it is loaded once
     * in initializeAds.
     */
    @BindView(R.id.linear_banner)
    LinearLayout linearSasBannerView;

    private SmallControlsFragment radioControlsFragment;
    /**
     * One-second timer that polls playback position for on-demand audio. It is replaced on each
     * start, and cancelled when currentMs arrives as -1 or in onDestroy.
     */
    private Timer timerAudioProgressOnDemand;
    /**
     * Main-thread handler for the 100 ms duration retries in showAudioOnDemandFromNormal. Its
     * pending posts are removed in onDestroy.
     */
    private final Handler durationRetryHandler = new Handler();
    private RadioPlayerHomePresenter radioPlayerHomePresenter;

    private HomeRootFragment homeRootFragment;
    private ProgramsRootFragment programsRootFragment;
    private NewsRootFragment newsRootFragment;
    private MenuRootFragment menuRootFragment;

    /**
     * Index 0–3 of the visible tab, in adapter order. menuItemSelected reads it as the previous
     * tab, so callers must assign it only after that call. Back press, manageAds and the saved
     * last tab also read it.
     */
    private int actualFragmentPosition = 0;
    /**
     * True while a live stream plays. While it is true, showCurrentMsProgress does not move the
     * bar.
     */
    private boolean isStreamingDirect = true;

    private ManageAdsUtils manageAdsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The injector is set up before super.onCreate and torn down first in onDestroy, so its
        // lifetime brackets the activity's.
        initializeInjector();

        super.onCreate(savedInstanceState);

        ActivityUtils.setRequestedOrientationTranslucent(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        DimenInjector.setScreenPixels(this);

        manageAdsUtils = new ManageAdsUtils();

        // The mini player fragment is declared in the layout, so it can be found right after
        // setContentView, before the player state is wired to it.
        radioControlsFragment =
                (SmallControlsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_miniplayer_controls);

        // Returning true consumes every touch, so the user cannot seek with the bar.
        audioProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        PlayerAllStatesInjector.inMemoryPlayerAllStates()
                .initialize(this, radioControlsFragment, audioProgress, this, this);
        // Notification extras are read only when no alarm auto-play was requested, so an alarm
        // launch keeps fromNotification false. Both reads must come before initializeNavigation,
        // which builds the home fragment from notificationKey.
        boolean forceAutoPlay = handleIntentAlarm();

        if (!forceAutoPlay) {
            fromNotification = handleIntentNotification();
        }

        initializeNavigation();
        initializeAds();

        radioPlayerHomePresenter = new RadioPlayerHomePresenter(this,
                getString(R.string.server_base_galvonix_api),
                getString(R.string.server_endpoint_galvonix_api),
                StreamingExtractorInjector.copeStreamingExtractor(),
                this, forceAutoPlay, fromNotification);

        // The flag is cleared once navigation and the presenter have consumed it.
        fromNotification = false;

        // Registered recursively (true), so nested child fragments are reported too. Only view
        // creation and view destruction act: each re-evaluates the banner for the fragment that
        // appeared or left.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
                super.onFragmentPreAttached(fm, f, context);
            }

            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                super.onFragmentAttached(fm, f, context);
            }

            @Override
            public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentPreCreated(fm, f, savedInstanceState);
            }

            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
            }

            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentActivityCreated(fm, f, savedInstanceState);
            }

            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                manageAds(f, false);
            }

            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                super.onFragmentStarted(fm, f);
            }

            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                super.onFragmentResumed(fm, f);
            }

            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                super.onFragmentPaused(fm, f);
            }

            @Override
            public void onFragmentStopped(FragmentManager fm, Fragment f) {
                super.onFragmentStopped(fm, f);
            }

            @Override
            public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
                super.onFragmentSaveInstanceState(fm, f, outState);
            }

            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                super.onFragmentViewDestroyed(fm, f);
                manageAds(f, true);
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                super.onFragmentDestroyed(fm, f);
            }

            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                super.onFragmentDetached(fm, f);
            }
        }, true);

        // The version check runs asynchronously and only reacts through its callback.
        checkCurrentVersion();
    }

    /**
     * Fetches the published current version and compares it with the installed versionCode. For
     * example, installed 41 against published 42 opens the update dialog; 42 against 42 does
     * nothing. Both a missing package and a request failure go to the error reporter, and a
     * failure carries the request URL as its message.
     */
    private void checkCurrentVersion() {
        CurrentVersionServiceRest currentVersionServiceRest =
                (CurrentVersionServiceRest) CurrentVersionService.getInstance(this).getServiceProxy();
        currentVersionServiceRest.getCurrentVersion(new Callback<CurrentVersion>() {
            @Override
            public void success(CurrentVersion currentVersion, Response response) {
                PackageManager manager = HomeActivity.this.getPackageManager();
                try {
                    Integer versionCode = manager.getPackageInfo(HomeActivity.this.getPackageName(), 0).versionCode;
                    if (versionCode < currentVersion.currentVersion) {
                        DialogUtils.dialogUpdateVersion(HomeActivity.this);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    ReporterInjector.errorReporter().sendException(e);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ReporterInjector.errorReporter().sendException(new Throwable(error.getUrl(), error));
            }
        });
    }

    /**
     * Brings push registration in line with the notification preference on every start. Enabled
     * with no token starts registration, disabled with a token starts unregistration, and any
     * other combination does nothing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (notificationsRepository.getNotifications()) {
            if (!tokenRepository.hasToken()) {
                RegistrationIntentService.startRegister(this);
            }
        } else {
            if (tokenRepository.hasToken()) {
                RegistrationIntentService.startUnregister(this);
            }
        }
    }

    /**
     * Adds the fragments in the order home 0, programs 1, news 2, menu 3. This index scheme is
     * shared by goTo*Tab, menuItemSelected, the stack navigation helpers and
     * actualFragmentPosition.
     */
    private void initializeNavigation() {
        if (!fromNotification) {
            homeRootFragment = HomeRootFragment.Initialize.newInstance();
        } else {
            // Reached only when handleIntentNotification parsed an integer target, so
            // notificationKey holds that value rather than -1.
            homeRootFragment = HomeRootFragment.Initialize.newInstance(notificationKey.intValue(), fromNotification);
        }

        programsRootFragment = ProgramsRootFragment.Initialize.newInstance();
        newsRootFragment = NewsRootFragment.Initialize.newInstance();
        menuRootFragment = MenuRootFragment.Initialize.newInstance();

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(homeRootFragment);
        adapter.addFragment(programsRootFragment);
        adapter.addFragment(newsRootFragment);
        adapter.addFragment(menuRootFragment);

        viewPager.setAdapter(adapter);
        // With a limit of 4 and four pages, every tab page stays in memory while switching.
        viewPager.setOffscreenPageLimit(TOTAL_FRAGMENTS);

        // Consuming touches together with disabled paging leaves the bottom bar as the only way to
        // change page.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        viewPager.setPagingEnabled(false);

        // Animation, shifting and icon tinting are switched off because icons are swapped by hand
        // to on/off drawables.
        navigationView.enableAnimation(false);
        navigationView.enableShiftingMode(false);
        navigationView.enableItemShiftingMode(false);
        navigationView.setItemIconTintList(null);

        // Creates one navigation stack per adapter page, four in all.
        ManageFragmentsExtensions.Companion.initializeStackNavigationMenuFragments(getSupportFragmentManager(), adapter.getCount());
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        goToHomeTab();
                        break;

                    case R.id.navigation_programs:
                        goToProgramsTab();
                        break;

                    case R.id.navigation_news:
                        goToNewsTab();
                        break;

                    case R.id.navigation_menu:
                        goToMenuTab();
                        break;
                }

                // Saved after the goTo call, so it records the tab now shown, or the same tab
                // again on reselection.
                LastTabFragmentSelectedInjector.Factory.saveLastTabFragmentSelected(actualFragmentPosition);

                // Returning false stops the bar from marking the item selected itself;
                // menuItemSelected sets the checked state.
                return false;
            }
        });

        initializeNavigationItems();
    }

    /**
     * On a switch, it allows ads, jumps without animation and relocks paging. It restyles the bar
     * while actualFragmentPosition still names the old tab, then updates it. Reselecting the
     * current tab instead pops that tab's entire navigation stack.
     */
    private void goToHomeTab() {
        if (actualFragmentPosition != 0) {
            setScreenCanShowAds(true);
            viewPager.setPagingEnabled(true);
            viewPager.setCurrentItem(0,
                    false);
            viewPager.setPagingEnabled(false);

            menuItemSelected(0, 1, 2, 3);
            actualFragmentPosition = 0;
        } else {
            ManageFragmentsExtensions.Companion.removeAllFragmentFromStackNavigation(this, actualFragmentPosition);
        }
    }

    /**
     * Same pattern as goToHomeTab for index 1. The other tabs are passed as 0, 2 and 3.
     */
    private void goToProgramsTab() {
        if (actualFragmentPosition != 1) {
            setScreenCanShowAds(true);
            viewPager.setPagingEnabled(true);
            viewPager.setCurrentItem(1,
                    false);
            viewPager.setPagingEnabled(false);

            menuItemSelected(1, 0, 2, 3);
            actualFragmentPosition = 1;
        } else {
            ManageFragmentsExtensions.Companion.removeAllFragmentFromStackNavigation(this, actualFragmentPosition);
        }
    }

    /**
     * Same pattern for index 2. The other tabs are passed as 0, 1 and 3.
     */
    private void goToNewsTab() {
        if (actualFragmentPosition != 2) {
            setScreenCanShowAds(true);
            viewPager.setPagingEnabled(true);
            viewPager.setCurrentItem(2,
                    false);
            viewPager.setPagingEnabled(false);

            menuItemSelected(2, 0, 1, 3);
            actualFragmentPosition = 2;
        } else {
            ManageFragmentsExtensions.Companion.removeAllFragmentFromStackNavigation(this, actualFragmentPosition);
        }
    }

    /**
     * Unlike the other tabs, it does not force ads on. After the position becomes 3, manageAds
     * judges the top fragment of the menu stack, so the banner follows that fragment.
     */
    private void goToMenuTab() {
        if (actualFragmentPosition != 3) {
            viewPager.setPagingEnabled(true);
            viewPager.setCurrentItem(3,
                    false);
            viewPager.setPagingEnabled(false);

            menuItemSelected(3, 0, 1, 2);
            actualFragmentPosition = 3;
            manageAds(ManageFragmentsExtensions.Companion.getLastFragmentByPosition(actualFragmentPosition), false);
        } else {
            ManageFragmentsExtensions.Companion.removeAllFragmentFromStackNavigation(this, actualFragmentPosition);
        }
    }

    /**
     * Loads the banner once. Both callbacks hop to the UI thread before touching the flag or
     * views. A success shows the banner immediately; later setScreenCanShowAds calls apply the
     * screen rule. A failure keeps it hidden for good, since isAdsLoadingCompleted stays false.
     */
    private void initializeAds() {
        SASAdView.AdResponseHandler adResponseHandler = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingFailed(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isAdsLoadingCompleted = false;
                        hideAds();
                    }
                });
            }

            @Override
            public void adLoadingCompleted(final SASAdElement sasAdElement) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isAdsLoadingCompleted = true;
                        showAds();
                    }
                });
            }
        };

        copeSasBannerView.loadAd(
                getResources().getInteger(R.integer.adsSiteId),
                getString(R.string.adsBannerPageId),
                getResources().getInteger(R.integer.adsBannerFormat),
                true,
                MOCAAds.getSASTargets(),
                adResponseHandler);
    }

    /**
     * Returns true only when the alarm extra is set; a null intent or an absent extra gives false.
     */
    private boolean handleIntentAlarm() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        boolean forceAutoPlayFromAlarm = false;
        if (intent.getBooleanExtra(FORCE_AUTO_PLAY_FROM_ALARM, false)) {
            // These flags let the screen appear over the keyguard and stay on for alarm playback.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Removing the extra means later reads of this instance's intent don't see the alarm
            // request again.
            intent.removeExtra(FORCE_AUTO_PLAY_FROM_ALARM);

            forceAutoPlayFromAlarm = true;
        }

        return forceAutoPlayFromAlarm;
    }

    /**
     * ACTION_TYPE value that marks a news notification.
     */
    private static final String TARGET_NEWS_FROM_NOTIFICATIONS = "news";
    private boolean fromNotification = false;
    /**
     * Stays -1 until a notification target parses, and is passed to the home fragment.
     */
    private Integer notificationKey = -1;

    /**
     * For example, type "news" with target "1234" sets fromNotification and key 1234. Target
     * "abc", another type, or a missing extra leaves both unchanged, and the method returns the
     * current fromNotification.
     */
    private boolean handleIntentNotification() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        String actionType = intent.getStringExtra("ACTION_TYPE");
        String actionTarget = intent.getStringExtra("ACTION_TARGET");
        // Null checks come before equals, and the integer check guards Integer.valueOf below.
        if (actionType != null && actionTarget != null && actionType.equals(TARGET_NEWS_FROM_NOTIFICATIONS) && NumberUtils.isInteger(actionTarget)) {
            fromNotification = true;
            notificationKey = Integer.valueOf(actionTarget);
        }

        return fromNotification;
    }

    /**
     * Bottom padding in dp, converted to pixels by DimenUtils. 57 is applied while the banner is
     * visible and 0 while it is hidden.
     */
    private static final int PADDING_BOTTOM_SCROLL_WITH_ADS = 57;
    private static final int PADDING_BOTTOM_SCROLL_WITHOUT_ADS = 0;

    private void hideAds() {
        viewPager.setPadding(0,
                0,
                0,
                DimenUtils.dpToPixels(this,
                        PADDING_BOTTOM_SCROLL_WITHOUT_ADS));
        linearSasBannerView.setVisibility(View.GONE);
    }

    private void showAds() {
        viewPager.setPadding(0,
                0,
                0,
                DimenUtils.dpToPixels(this,
                        PADDING_BOTTOM_SCROLL_WITH_ADS));
        linearSasBannerView.setVisibility(View.VISIBLE);
    }

    /**
     * position is the tab being selected and otherTab1–3 are the other three. actualFragmentPosition
     * must still hold the previous tab, whose icon and label are switched back to the off style.
     */
    private void menuItemSelected(int position, int otherTab1, int otherTab2, int otherTab3) {
        // Exactly the chosen item ends up checked and the other three unchecked.
        for (int i = 0; i < TOTAL_FRAGMENTS; i++) {
            if (i != position) {
                navigationView.getMenu().getItem(i).setChecked(false);
            } else {
                navigationView.getMenu().getItem(i).setChecked(true);
            }
        }

        // The previous tab's icon is reset to its off drawable, which only works because
        // actualFragmentPosition has not been updated yet.
        switch (actualFragmentPosition) {
            case 0:
                navigationView.getIconAt(actualFragmentPosition).setImageResource(R.drawable.navbar_home_off);
                break;

            case 1:
                navigationView.getIconAt(actualFragmentPosition).setImageResource(R.drawable.navbar_programs_off);
                break;

            case 2:
                navigationView.getIconAt(actualFragmentPosition).setImageResource(R.drawable.navbar_news_off);
                break;

            case 3:
                navigationView.getIconAt(actualFragmentPosition).setImageResource(R.drawable.navbar_menu_off);
                break;
        }

        switch (position) {
            case 0:
                navigationView.getIconAt(position).setImageResource(R.drawable.navbar_home_on);
                break;

            case 1:
                navigationView.getIconAt(position).setImageResource(R.drawable.navbar_programs_on);
                break;

            case 2:
                navigationView.getIconAt(position).setImageResource(R.drawable.navbar_news_on);
                break;

            case 3:
                navigationView.getIconAt(position).setImageResource(R.drawable.navbar_menu_on);
                break;
        }

        // Blue label for the chosen tab, grey for the three passed in as the others.
        navigationView.setTextTintList(position, getResources().getColorStateList(R.color.blue_dark_color_cope_default));
        navigationView.setTextTintList(otherTab1, getResources().getColorStateList(R.color.cope_grey_default));
        navigationView.setTextTintList(otherTab2, getResources().getColorStateList(R.color.cope_grey_default));
        navigationView.setTextTintList(otherTab3, getResources().getColorStateList(R.color.cope_grey_default));

        // position + 1 != 4 means position is not 3. Tabs 0–2 style their small label, and the
        // menu tab styles its large label, as in initializeNavigationItems. For example, going
        // from menu (3) to news (2) makes small label 2 semibold and large label 3 regular.
        if (position + 1 != 4) {
            FontUtils.applyFontRegularSemiBold(this,
                    navigationView.getSmallLabelAt(position));
        } else {
            FontUtils.applyFontRegularSemiBold(this,
                    navigationView.getLargeLabelAt(position));
        }

        if (actualFragmentPosition + 1 != 4) {
            FontUtils.applyFontRegular(this,
                    navigationView.getSmallLabelAt(actualFragmentPosition));
        } else {
            FontUtils.applyFontRegular(this,
                    navigationView.getLargeLabelAt(actualFragmentPosition));
        }

        // The home icon is set off again for any non-home selection, whatever the previous tab
        // was.
        if (position != 0) {
            navigationView.getIconAt(0).setImageResource(R.drawable.navbar_home_off);
        }
    }

    /**
     * Starting state that matches tab 0 selected with actualFragmentPosition 0: home on and
     * semibold, the others off, grey and regular. The menu tab uses its large label here too.
     */
    private void initializeNavigationItems() {
        navigationView.getIconAt(0).setImageResource(R.drawable.navbar_home_on);
        navigationView.getIconAt(1).setImageResource(R.drawable.navbar_programs_off);
        navigationView.getIconAt(2).setImageResource(R.drawable.navbar_news_off);
        navigationView.getIconAt(3).setImageResource(R.drawable.navbar_menu_off);

        navigationView.getMenu().getItem(0).setChecked(true);
        navigationView.getMenu().getItem(1).setChecked(false);
        navigationView.getMenu().getItem(2).setChecked(false);
        navigationView.getMenu().getItem(3).setChecked(false);

        navigationView.setTextTintList(0, getResources().getColorStateList(R.color.blue_dark_color_cope_default));
        navigationView.setTextTintList(1, getResources().getColorStateList(R.color.cope_grey_default));
        navigationView.setTextTintList(2, getResources().getColorStateList(R.color.cope_grey_default));
        navigationView.setTextTintList(3, getResources().getColorStateList(R.color.cope_grey_default));

        FontUtils.applyFontRegularSemiBold(this, navigationView.getSmallLabelAt(0));
        FontUtils.applyFontRegular(this, navigationView.getSmallLabelAt(1));
        FontUtils.applyFontRegular(this, navigationView.getSmallLabelAt(2));
        FontUtils.applyFontRegular(this, navigationView.getLargeLabelAt(3));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its custom fonts apply to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void initializeMiniPlayer(@Nullable Content content) {
        PlayerAllStatesInjector.inMemoryPlayerAllStates().initializeMiniPlayer(content);
    }

    @Override
    public void showOpenAllStreamsDialog() {
        // Uses the platform fragment manager, not the support one used for the tabs.
        DialogAllStreams.open(getFragmentManager(), getString(R.string.server_endpoint_new_api));
    }

    /**
     * Marks live playback. The bar is recomputed only when both start and end are nonzero;
     * otherwise it keeps its current value.
     */
    @Override
    public void showMainStream(@Nullable Content firstStreamPlaying) {
        isStreamingDirect = true;
        if (firstStreamPlaying.getStartMs() != 0 && firstStreamPlaying.getEndMs() != 0) {
            audioProgress.setProgress(PlayerUtils.calculateProgramProgressBarStreaming(audioProgress,
                    firstStreamPlaying.getStartMs(),
                    firstStreamPlaying.getEndMs()));
        }
    }

    @Override
    public void showFailureLoadingStreams(RetrofitError error) {
        DialogUtils.showErrorAudio(this);
    }

    @Override
    public void showAudioOnDemand() {
        // Switches to on-demand, then sets the bar's max and starts the polling timer.
        isStreamingDirect = false;
        initializeAudioOnDemandProgressBar();
    }

    /**
     * A progress of -1 means the duration is not known yet. It retries every 100 ms with the
     * player's current duration until that is not -1. For example, -1 then 183000 sets max 183000
     * and starts the timer. Each pass also resets the timeline's last clicked position to -1.
     */
    @Override
    public void showAudioOnDemandFromNormal(int progress) {
        TimelineRadioViewStates.setLastPositionClicked(-1);
        isStreamingDirect = false;
        if (progress == -1) {
            durationRetryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAudioOnDemandFromNormal((int) PlayerAllStatesInjector.inMemoryPlayerAllStates().getPlayblackDuration());
                }
            }, 100);
        } else {
            initializeAudioOnDemandProgressBar();
        }
    }

    /**
     * Rebinds the shared player state to this activity's mini player and bar, then restarts the
     * presenter. It runs on every onResume.
     */
    @Override
    public void forceRefreshMiniPlayer() {
        PlayerAllStatesInjector.inMemoryPlayerAllStates()
                .onResumeMiniPlayer(this, radioControlsFragment, audioProgress, this);

        radioPlayerHomePresenter.startPresenting();
    }

    @Override
    public void forceCloseAfterAlarm() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UpdatePlayer events reach onEvent only between this registration and the one in onPause,
        // so only while the activity is in the foreground.
        BusProvider.getInstance().register(this);

        forceRefreshMiniPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        destroyInjector();

        super.onDestroy();
        // The timer and pending duration retries are stopped so none of them update the bar after
        // destruction.
        if (timerAudioProgressOnDemand != null) {
            timerAudioProgressOnDemand.cancel();
        }
        durationRetryHandler.removeCallbacksAndMessages(null);
        radioPlayerHomePresenter.stopPresenting();
    }

    /**
     * Super is not called. Back pops one fragment from the current tab's navigation stack.
     */
    @Override
    public void onBackPressed() {
        ManageFragmentsExtensions.Companion.removeFragmentFromStackNavigation(this, actualFragmentPosition);
    }

    /**
     * Resyncs the mini player, then recomputes the bar. The old progress is saved and the bar
     * zeroed. For live audio, the bar takes the program window when start and end are both
     * nonzero, or else the saved value. On-demand stays at 0 until the timer polls. The timer
     * restarts in both cases.
     */
    public void onEvent(UpdatePlayer updatePlayer) {
        PlayerAllStatesInjector.inMemoryPlayerAllStates().updateMiniPlayerFromPlayerChanges(this, radioControlsFragment, audioProgress, this);

        int progress = audioProgress.getProgress();
        audioProgress.setProgress(0);

        if (PlayerAllStatesInjector.inMemoryPlayerAllStates().isStreaming()) {
            if (PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer().getStartMs() != 0
                    && PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer().getEndMs() != 0) {
                audioProgress.setProgress(PlayerUtils.calculateProgramProgressBarStreaming(audioProgress,
                        PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer().getStartMs(),
                        PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer().getEndMs()));
            } else {
                audioProgress.setProgress(progress);
            }
            isStreamingDirect = true;
        } else {
            isStreamingDirect = false;
        }

        initializeTimerAudioProgressBarOnDemand();
    }

    /**
     * -1 means there is no on-demand position, so it switches to live and stops polling. Otherwise
     * the position in ms, such as 65000, is written only while not live.
     */
    @Override
    public void showCurrentMsProgress(long currentMs) {
        if (currentMs != -1) {
            if (!isStreamingDirect) {
                audioProgress.setProgress((int) currentMs);
            }
        } else {
            isStreamingDirect = true;
            if (timerAudioProgressOnDemand != null) {
                timerAudioProgressOnDemand.cancel();
            }
        }
    }

    /**
     * Sets the bar's max only for audio ads; ordinary on-demand max comes from
     * initializeAudioOnDemandProgressBar. -1 switches to live.
     */
    @Override
    public void showTotalMsProgress(long totalMs) {
        if (totalMs != -1) {
            isStreamingDirect = false;
            if (PlayerAllStatesInjector.inMemoryPlayerAllStates().isAudioAdsPlayer()) {
                audioProgress.setMax((int) totalMs);
            }
        } else {
            isStreamingDirect = true;
        }
    }

    private void initializeAudioOnDemandProgressBar() {
        // The bar's range equals the playback duration in ms, so showCurrentMsProgress can write
        // positions directly.
        audioProgress.setMax((int) PlayerAllStatesInjector.inMemoryPlayerAllStates().getPlayblackDuration());
        initializeTimerAudioProgressBarOnDemand();
    }

    /**
     * Called from the timer thread. The Runnable returned by startTimer runs on the UI thread.
     */
    private void getPlaybackCurrentPosition() {
        runOnUiThread(PlayerAllStatesInjector.inMemoryPlayerAllStates().startTimer());
    }

    /**
     * At most one timer runs, because the previous one is cancelled before replacement. It fires
     * at once and then every 1000 ms on the Timer's own thread, and skips polling while the mini
     * player shows streaming progress.
     */
    private void initializeTimerAudioProgressBarOnDemand() {
        if (timerAudioProgressOnDemand != null) {
            timerAudioProgressOnDemand.cancel();
        }
        timerAudioProgressOnDemand = new Timer();
        timerAudioProgressOnDemand.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!radioControlsFragment.isStreamingProgressVisible()) {
                    getPlaybackCurrentPosition();
                }
            }
        }, 0, 1000);
    }

    /**
     * Whether the current screen allows the banner. It is combined with isAdsLoadingCompleted.
     */
    private boolean screenCanShowAds = false;

    /**
     * The banner shows only when both flags are true. For example, an allowed screen with a failed
     * ad load stays hidden.
     */
    public void setScreenCanShowAds(boolean screenCanShowAds) {
        this.screenCanShowAds = screenCanShowAds;
        if (this.screenCanShowAds && isAdsLoadingCompleted) {
            showAds();
        } else {
            hideAds();
        }
    }

    /**
     * Written only by the ad callbacks, on the UI thread.
     */
    private boolean isAdsLoadingCompleted = false;

    /**
     * ManageAdsUtils decides from the fragment, whether it was destroyed, the current tab and that
     * tab's stack size. The answer is applied through setScreenCanShowAds.
     */
    private void manageAds(Fragment fragment, boolean isFragmentDestroyed) {
        boolean canShowAds = manageAdsUtils.showAds(fragment,
                isFragmentDestroyed,
                actualFragmentPosition,
                ManageFragmentsExtensions.Companion.getSizeFragmentsByPosition(actualFragmentPosition));
        setScreenCanShowAds(canShowAds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from video resumes the music service only if the player was playing when the
        // video was opened.
        if (requestCode == PlayerUtils.PLAY_VIDEO_REQUEST_CODE) {
            if (PlayerUtils.playerStateOnVideoClicked == PlayerState.PLAYING) {
                ContextCompat.startForegroundService(this, MusicServiceIntentGenerator.playIntent(this));
            }
        } else if (requestCode == PlayerFullScreenActivity.HOME_REQUEST) {
            // A program detail result switches to the programs tab, saves it, and opens the detail
            // after 200 ms. A non-empty URL is required.
            if (resultCode == PlayerFullScreenActivity.GO_TO_PROGRAM_DETAIL_REQUEST) {
                if (data != null) {
                    String programDetailUrl = data.getStringExtra("ExtraProgramDetailUrl");
                    if (programDetailUrl != null && !programDetailUrl.isEmpty()) {
                        goToProgramsTab();

                        LastTabFragmentSelectedInjector.Factory.saveLastTabFragmentSelected(actualFragmentPosition);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FragmentManagerInjector.Factory.selectProgramDetailFromShareProgram(getSupportFragmentManager(),
                                        programDetailUrl);
                            }
                        }, 200);
                    }
                }
            } else if (resultCode == PlayerFullScreenActivity.HOME_BUTTON_REQUEST) {
                goToHomeTab();
                LastTabFragmentSelectedInjector.Factory.saveLastTabFragmentSelected(actualFragmentPosition);
            }
        }
    }

    /**
     * Both repositories are created with the activity instance, before onCreate, and are read in
     * onStart.
     */
    private final GcmTokenRepository tokenRepository = RepositoriesInjector.preferencesGcmTokenRepository();
    private NotificationsRepository notificationsRepository = RepositoriesInjector.preferencesNotificationsRepository();
}
