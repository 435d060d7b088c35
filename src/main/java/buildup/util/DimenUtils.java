/*
 * Pixel helpers. dpToPixels scales by the resources' display density, and the width and height
 * methods read the default display's metrics through one shared private helper.
 */
package buildup.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Conversions between dp and pixels, and the screen size in pixels.
 */
public class DimenUtils {

    public static int dpToPixels(Context context, int dp) {
        // applyDimension multiplies dp by the density and Math.round gives the nearest pixel, e.g.
        // 16 dp at density 1.5 gives 24.0 and so 24, and at density 2.0 gives 32.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int calculateScreenWidthInPx(WindowManager windowManager) {
        return screenMetrics(windowManager).widthPixels;
    }

    public static int calculateScreenHeightInPx(WindowManager windowManager) {
        return screenMetrics(windowManager).heightPixels;
    }

    public static int widthScreenPixels(Activity activity) {
        return calculateScreenWidthInPx(activity.getWindowManager());
    }

    public static int heightScreenPixels(Activity activity) {
        return calculateScreenHeightInPx(activity.getWindowManager());
    }

    private static DisplayMetrics screenMetrics(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the object passed in; a new DisplayMetrics is made on each call, so
        // nothing is cached between calls.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
