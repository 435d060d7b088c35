package buildup.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the app's analytics tracker (Google Analytics is not part of this build): it
 * records the app start, foreground changes and screen views that its callers report, in the log.
 * {@link #init(Context, int)} takes the tracker configuration (an xml resource) as the app gives it.
 */
public class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";

    private static AnalyticsHelper instance;

    private final int trackerConfigXml;

    private AnalyticsHelper(int trackerConfigXml) {
        this.trackerConfigXml = trackerConfigXml;
    }

    public static void init(Context context, int trackerConfigXml) {
        instance = new AnalyticsHelper(trackerConfigXml);
    }

    /** The helper set up by init; before init, one without a tracker configuration. */
    public static AnalyticsHelper instance() {
        if (instance == null) {
            instance = new AnalyticsHelper(0);
        }
        return instance;
    }

    public void appStart(Context context) {
        Log.i(TAG, "app start: " + context.getPackageName() + " (tracker config " + trackerConfigXml + ")");
    }

    public void enterForeground() {
        Log.i(TAG, "enter foreground");
    }

    public void exitForeground() {
        Log.i(TAG, "exit foreground");
    }

    public void screenStart(String screenName) {
        Log.i(TAG, "screen view: " + screenName);
    }
}
