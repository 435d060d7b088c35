/*
 * Static helpers for activities. Two put a framework fragment into a container view through a
 * FragmentManager transaction, by add or replace, after checking both arguments for null. The
 * others request a screen orientation, but only below API 26; the one-argument form asks for
 * portrait.
 */
package buildup.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.Preconditions;

public class ActivityUtils {

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Add leaves any fragment already in frameId in place, while replace below removes it
        // first, so repeated adds stack fragments in one container.
        transaction.add(frameId, fragment);
        // Commit schedules the transaction rather than running it at once, and throws if called
        // after the activity has saved its state.
        transaction.commit();
    }

    public static void replaceFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                                 @NonNull Fragment fragment, int frameId) {
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commit();
    }

    public static void setRequestedOrientationTranslucent(Activity activity) {
        // Defaults the orientation to portrait.
        setRequestedOrientationTranslucent(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Sets the requested orientation only on Android versions below 8.0 (API 26).
     *
     * @param activity    The activity to set the orientation on.
     * @param orientation The orientation to set, for example {@link ActivityInfo#SCREEN_ORIENTATION_PORTRAIT}
     */
    public static void setRequestedOrientationTranslucent(Activity activity, int orientation) {
        // On API 26 and above nothing is requested, so the activity keeps the orientation it
        // already has.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
