/*
 * Plain stand-in for the Smart AdServer SDK's ad view (an ad service, not rebuilt; not served by
 * any registry), written from this app's callers. There is no ad server: every ad request goes
 * unfilled, and the handler hears adLoadingFailed on the main thread.
 */
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;

import java.util.ArrayList;
import java.util.List;

public class SASAdView extends FrameLayout {

    private static final String TAG = "SASAdView";
    private static boolean logging;

    private final List<OnStateChangeListener> stateChangeListeners = new ArrayList<>();
    private final MRAIDController mraidController = new MRAIDController();
    private Location location;

    public SASAdView(Context context) {
        super(context);
    }

    public SASAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The outcome of one ad request. */
    public interface AdResponseHandler {
        void adLoadingCompleted(SASAdElement adElement);

        void adLoadingFailed(Exception e);
    }

    public interface OnStateChangeListener {
        void onStateChanged(StateChangeEvent stateChangeEvent);
    }

    public static class StateChangeEvent {
        private final int type;

        StateChangeEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** The view's MRAID state: "default" until closed, then "hidden". */
    public static class MRAIDController {
        private String state = "default";

        public String getState() {
            return state;
        }
    }

    /** Logs each ad request. */
    public static void enableLogging() {
        logging = true;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /** Asks for an ad for the placement and target; with no ad server the answer is no ad. */
    public void loadAd(int siteId, String pageId, int formatId, boolean master, String target,
                       final AdResponseHandler handler) {
        final String request = "site " + siteId + ", page " + pageId + ", format " + formatId
                + ", target " + target + ", location " + location;
        if (logging) {
            Log.d(TAG, "ad request: " + request);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.adLoadingFailed(new Exception("no ad (no ad server) for " + request));
            }
        });
    }

    /** Hides the view; its MRAID state becomes "hidden". */
    public void close() {
        mraidController.state = "hidden";
        setVisibility(GONE);
    }

    public MRAIDController getMRAIDController() {
        return mraidController;
    }

    public void addStateChangeListener(OnStateChangeListener listener) {
        stateChangeListeners.add(listener);
    }

    /** Tells every state change listener of an event of the given type. */
    protected void fireStateChangeEvent(int type) {
        StateChangeEvent event = new StateChangeEvent(type);
        for (OnStateChangeListener listener : new ArrayList<>(stateChangeListeners)) {
            listener.onStateChanged(event);
        }
    }
}
