/*
 * Carries out fired actions with Android's own facilities when no app listener has handled them.
 * checkActionFire throttles actions: outside a clicked push, an action is allowed only if none has
 * been recorded yet or at least five seconds have passed since actionDidFired recorded the last
 * one. The URL, HTML, image, video and card actions act only on a clicked push, opening the web
 * view activity, a view intent or the pass wallet app. In other situations they post a local
 * notification with the action's background alert instead. Sounds play from the app's assets and
 * are cut off after thirty seconds, and tags are forwarded to the library instance.
 */
package com.dortaro.moca.proximity.handler;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dortaro.moca.MOCA;
import com.dortaro.moca.proximity.Action;
import com.dortaro.moca.proximity.ActionHandler;
import com.dortaro.moca.proximity.Situation;
import com.dortaro.moca.proximity.action.CardProvider;
import com.dortaro.moca.proximity.campaign.Experience;
import com.dortaro.moca.trackers.EventTracker;
import com.dortaro.moca.ui.WebPageActivity;
import com.dortaro.moca.utils.SystemInfo;
import com.dortaro.moca.utils.logger.MLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultActionHandler implements ActionHandler {

    /**
     * This keeps the timestamp of the last action handled by MOCA.
     * If there is a series of experiences something should be shown (ex: messages),
     * this will hold the last action time. So only when the given amount of time goes,
     * action will be allowed to be shown.
     */
    private Long _lastActionTimestamp = null;

    /**
     * Minimum gap, in milliseconds, that checkActionFire enforces between a recorded action and
     * the next one.
     */
    private static final long _delayAfterActionMs = 5000;    // giving a pause between two actions
    /**
     * Upper limit on notification sound playback. stopPlayerDelayed turns it into 30 * 1000 =
     * 30000 ms.
     */
    private static final int MAX_NOTIFICATION_SOUND_SECONDS = 30;

    /**
     * Identifiers of the external pass wallet app used by launchPassWallet: its package, store
     * links, ticket activity and the pass MIME type.
     */
    private static final String PASS_WALLET_PACKAGE_NAME = "com.attidomobile.passwallet";
    private static final String PASS_WALLET_MARKET_URL = "market://details?id=com.attidomobile.passwallet";
    private static final String PASS_WALLET_MARKET_URL_HTTP = "http://play.google.com/store/apps/details?id=com.attidomobile.passwallet";
    private static final String PASS_WALLET_TICKET_DETAIL_ACTIVITY = "com.attidomobile.passwallet.activity.TicketDetailActivity";
    private static final String PASS_WALLET_PASS_MIME_TYPE = "application/vnd.apple.pkpass";

    private final MOCA.LibContext _context;
    private final EventTracker _eventTracker;


    DefaultActionHandler(MOCA.LibContext context) {
        _context = context;
        _eventTracker = _context.getTracker();
    }


    @Override
    public boolean checkActionFire(Situation situation, Action action, Object payload, Date currentTime) {
        // No action is allowed before the library is initialized, not even one from a clicked
        // push.
        if (!MOCA.initialized()) {
            return false;
        }

        // A clicked push bypasses the throttle entirely.
        if (situation == Situation.PushClicked) {
            return true;
        }

        if (_lastActionTimestamp == null) {
            return true;
        }

        // currentTime comes from the caller, while the stored timestamp comes from the system
        // clock in actionDidFired. For example, a last action at 10,000 ms and a current time of
        // 14,000 ms give 4,000 < 5,000, so the action is refused; 15,000 ms gives exactly 5,000
        // and passes.
        long timeDiff = currentTime.getTime() - _lastActionTimestamp;
        if (timeDiff >= _delayAfterActionMs) {
            return true;
        }

        return false;
    }

    @Override
    public void actionDidFired(Situation situation, Action action, Object payload) {
        MLog.d(
            "ACTION fired: " + action.getCaption() + ", situation: " + situation +
        ", content: " + action.getContent());
        // Stamps the time that checkActionFire's throttle compares against. Every fired action,
        // push-clicked ones included, restarts the five-second window.
        _lastActionTimestamp = System.currentTimeMillis();
    }

    private boolean isApplicationInForeground() {
        return _context.isApplicationInForeground();
    }

    /*
        Shows the message as a toast on the top level activity.
     */

    protected void showMessageBox(String title, String message) {
        showMessageBox(title, SystemInfo.getAppName(), message);
    }

    /*
        Shows the message as a long toast on the top level activity.
        The title and application name are not displayed.
     */
    private void showMessageBox(final String title, String appName, final String message) {


        final Application app = _context.getApplication();
        final Activity topActivity = _context.getTopLevelActivity();
        // The toast is posted to the top activity's UI thread, so this can be called from any
        // thread. It expects a top-level activity to be available.
        topActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(topActivity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both web view helpers pass the content and the action id as extras to WebPageActivity.
     * NEW_TASK is added because the context may be the Application rather than an activity.
     */
    private void showWebViewWithUrl(Context parentContext, String actionId, String content) {
        Intent intent = new Intent(parentContext, WebPageActivity.class);
        intent.putExtra("com.dortaro.moca.ui.ACTION_URL", content);
        intent.putExtra("com.dortaro.moca.ui.ACTION_ID", actionId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parentContext.startActivity(intent);
    }

    private void showWebViewWithHtml(Context parentContext, String actionId, String content) {
        Intent intent = new Intent(parentContext, WebPageActivity.class);
        intent.putExtra("com.dortaro.moca.ui.ACTION_EMBEDDED_HTML", content);
        intent.putExtra("com.dortaro.moca.ui.ACTION_ID", actionId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        parentContext.startActivity(intent);
    }


    /**
     * Shows a notification for the existing action id with a big-text style, so long messages
     * expand instead of being cut to one line.
     */
    private void sendLocalPush(String actionId, String message, String category) {
        _context.getPushManager().showLocalNotificationWithExistingAction(
                actionId, message, true, category, new NotificationCompat.BigTextStyle().bigText(message));
    }



    private void bringAppToFront() {
        Application app = _context.getApplication();
        // The launch intent is null when the package has no launcher activity, and the app is then
        // not brought forward.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            app.startActivity(intent);
        }
    }

    /**
     * Shows the text as a local notification, or brings the app to front
     * when the action comes from a clicked push.
     * @param text Text of the notification message to display
     */
    @Override
    public void didFiredShowLocalNotification(Situation situation, Action action, final String text) {
        if (text == null) return;

        // The action is tracked as displayed in both branches, before the app is raised or the
        // notification is posted.
        _eventTracker.trackActionDisplayed(action, "show_message", null, situation);

        if (situation == Situation.PushClicked) {
            bringAppToFront();
        } else {
            sendLocalPush(action.getActionId(),text, "msg");
        }
    }

    private static Uri toUri(String url) {
        return Uri.parse(url);
    }

    /**
     * This method opens the uri passed when the action comes from a clicked push.
     * This could be a custom url scheme that an application can handle.
     * Otherwise a local notification with the background alert is shown.
     *
     * @param url - url is a string containing the url
     */
    @Override
    public void didFiredOpenUrl(final Situation situation, Action action, String url) {
        if (url == null) return;

        // Outside a clicked push the URL is not opened. The user gets a notification with the
        // action's background alert instead.
        if (!canShowInForeground(situation)) {
            String backgroundAlert = action.getBackgroundAlert();
            sendLocalPush(action.getActionId(), backgroundAlert, null);
            return;
        }


        openUrlOrCustomScheme(situation, action, url);

    }

    private void openUrlOrCustomScheme(final Situation situation, Action action, String url) {
        if (url == null) {
            Experience experience = action.getExperience();
            MLog.e("Experience " + experience.getName() + "(id: " + experience.getId() + ") is attempting to execute a Url Action without a (valid) url.");
            return;
        }

        boolean isValidWebURL = (url.startsWith("https") || url.startsWith("http"));
        if (isValidWebURL) {
            _eventTracker.trackActionDisplayed(action, "open_url", url, situation);
            showWebViewWithUrl(getParentContext(), action.getActionId(), url);
            return;
        }

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.getApplication().startActivity(intent);
            // Tracking comes after startActivity, so a URL that no app can handle is only logged
            // and not counted as displayed.
            _eventTracker.trackActionDisplayed(action, "open_url", url, situation);
        } catch (ActivityNotFoundException e) {
            MLog.e("Android OS didn't find any Application that could handle the URL: " + url
                    + "\n If your own app should handle the URL please ensure you declare the scheme and the host correctly in your in the AndroidManifest.xml file.");
        } catch (Exception e){
            MLog.ex("Invalid action URI: " + url, e);
        }
    }

    @Override
    public void didFiredShowHtml(Situation situation, Action action, String url) {
        if (url == null||url.isEmpty()) {
            MLog.e("Cannot show content. HTML data is null or empty!");
            return;
        }

        // The parameter here holds HTML content, not a URL. It is shown in the web view only for a
        // clicked push.
        if (situation != Situation.PushClicked) {
            sendLocalPush(action.getActionId(), action.getBackgroundAlert(), null);
            return;
        }

        _eventTracker.trackActionDisplayed(action, "show_html", null, situation);
            showWebViewWithHtml(getParentContext(), action.getActionId(), url);
    }

    @Override
    public void didFiredPlayVideo(Situation situation, final Action action, final String url) {
        if (url == null||url.isEmpty()) {
            MLog.e("Cannot show content. URL is null or empty!");
            return;
        }

        // The Application is used as the context, which is why the intent needs
        // FLAG_ACTIVITY_NEW_TASK below.
        Context parentContext = _context.getApplication();

        if (situation != Situation.PushClicked) {
            sendLocalPush(action.getActionId(), action.getBackgroundAlert(), null);
            return;
        }

            Intent intent = new Intent(Intent.ACTION_VIEW, toUri(url));
            try {
                if (!isYouTubeUri(url)) {
                    intent.setDataAndType(Uri.parse(url), "video/*");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                parentContext.startActivity(intent);
                _eventTracker.trackActionDisplayed(action, "play_video", url, situation);

            } catch (Exception e) {
                MLog.e("Invalid action URL: " + url, e);
            }

    }

    /**
     * Compiles the pattern on each call. It reports whether a youtube.com or youtu.be link with an
     * 11-character id appears anywhere in the text, ignoring case.
     */
    private static boolean isYouTubeUri(CharSequence charSequence) {
        Pattern pattern = Pattern.compile(
                "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(charSequence);
        return matcher.find();
    }

    /**
     * Uses the top activity while the app is in the foreground, so the web view opens over the
     * current screen. Otherwise the Application is used.
     */
    private Context getParentContext() {
        boolean isApplicationInForeground = isApplicationInForeground();

        if (isApplicationInForeground) {
            return _context.getTopLevelActivity();
        } else {
            return _context.getApplication();
        }
    }

    private boolean canShowInForeground(Situation situation) {
        return situation == Situation.PushClicked;
    }

    @Override
    public void didFiredShowImage(final Situation situation, Action action, final String url) {
        // Only the URL is checked for null. The image is shown by loading its URL in the web view,
        // the same way as a web page.
        if (url == null) return;

        if (situation == Situation.PushClicked) {
            _eventTracker.trackActionDisplayed(action, "show_image", url, situation);
            showWebViewWithUrl(getParentContext(), action.getActionId(), url);
        } else {
            sendLocalPush(action.getActionId(), action.getBackgroundAlert(), null);
        }
    }

    @Override
    public void didFiredAddTag(Situation situation, Action action, String tag, String value) {
        // No null or situation check is made here. The tag and value go straight to the library
        // instance together with the action.
        _context.getInstance().addTag(tag, value, action);
    }

    /**
     *
     * @param sound - name of the sound file in the application assets.
     */
    @Override
    public void didFiredPlaySound(Situation situation, Action action, String sound) {
        if(sound == null || sound.length() == 0) {
            MLog.e("Sound name cannot be empty or null");
            return;
        }
        // One MediaPlayer is created per sound. It is released either by the delayed stop or, if
        // loading the asset fails, in the catch block.
        final MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = _context.getApplication().getAssets().openFd(sound);
            try {
                player.setDataSource(
                        descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(),
                        descriptor.getLength());
            } finally {
                // The asset descriptor is closed in finally, so it is freed even when
                // setDataSource throws.
                descriptor.close();
            }

            player.prepare();
            player.setLooping(false);
            // On natural completion the player is stopped and reset but not released. The delayed
            // task still releases it later.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.stop();
                    player.reset();
                }
            });

            player.start();

            // Schedules a forced stop and release 30 s after start. This bounds long sounds and
            // frees the player whenever start was reached.
            stopPlayerDelayed(player);
            _eventTracker.trackActionDisplayed(action, "play_sound", null, situation);

        } catch (IOException e) {
            // Only IOException is caught. The player is released at once because no delayed
            // release has been scheduled yet at that point.
            e.printStackTrace();
            player.release();
        }
    }

    private void stopPlayerDelayed(final MediaPlayer player) {
        // A Handler created without arguments binds to the calling thread's Looper, so this must
        // run on a thread that has one. The release task then runs on that thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The stop is skipped when the sound already ended and the completion listener
                // reset the player. The player is released in either case.
                if (player.isPlaying()) {
                    player.stop();
                    player.reset();
                }
                player.release();
            }
        }, MAX_NOTIFICATION_SOUND_SECONDS* 1000);
    }

    /**
     * Custom actions have no default behaviour, and the content is not used here.
     */
    @Override
    public void didFiredCustomAction(Situation situation, Action action, String customContent) {

    }

    @Override
    public void didFiredShowCard(Situation situation, Action action, String url, CardProvider provider) {
        if (url == null) return;

        // On a clicked push the card URL is opened in the pass wallet app, and the action is
        // tracked only when that app was launched. Other situations post the background alert
        // notification.
        if (situation == Situation.PushClicked) {
            Uri uri = toUri(url);
            Context appContext = _context.getApplication();
            if (launchPassWallet(appContext, uri, true)) {
                _eventTracker.trackActionDisplayed(action, "show_image", url, situation);
            }
        } else {
            sendLocalPush(action.getActionId(), action.getBackgroundAlert(), null);
        }
    }

    /**
     * Returns true only when the wallet app is installed and its ticket activity was started. If
     * the app is missing and openStore is true, its store page is opened instead, with the pass
     * URL encoded into a referrer parameter, and false is returned.
     */
    private static boolean launchPassWallet(final Context context, final Uri uri, boolean openStore) {
        if (context == null) return false;

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) return false;

        Intent passWallet = new Intent();
        passWallet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        passWallet.setAction(Intent.ACTION_VIEW);
        // The launch intent is used only to test whether the wallet package is installed.
        Intent passWalletIntent = packageManager.getLaunchIntentForPackage(PASS_WALLET_PACKAGE_NAME);
        if (passWalletIntent == null) {
            String postfix = "";
            if (openStore) {
                try {
                    postfix = "&referrer=" + URLEncoder.encode(uri.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    MLog.wtf("Wrong passbook url encoding", e);
                }

                // The market: scheme needs a store app. If none can handle it, the same store page
                // is opened through its http address.
                try {
                    passWallet.setData(Uri.parse(PASS_WALLET_MARKET_URL + postfix));
                    context.startActivity(passWallet);
                } catch (ActivityNotFoundException e) {
                    passWallet.setData(Uri.parse(PASS_WALLET_MARKET_URL_HTTP + postfix));
                    context.startActivity(passWallet);
                }
            }
            return false;
        }

        // Targets the wallet's ticket activity directly and marks the data with the pass MIME
        // type, so that activity receives the pass itself.
        passWallet.setClassName(PASS_WALLET_PACKAGE_NAME, PASS_WALLET_TICKET_DETAIL_ACTIVITY);
        passWallet.addCategory(Intent.CATEGORY_BROWSABLE);
        passWallet.setDataAndType(uri, PASS_WALLET_PASS_MIME_TYPE);
        context.startActivity(passWallet);
        return true;
    }
}
