/*
 * Caches the screen width and height in pixels in static fields. Both getters return 0 until
 * setScreenPixels has run with an Activity.
 */
package buildup.injector;

import android.app.Activity;

import buildup.util.DimenUtils;

public class DimenInjector {

    private static int width, height;

    public static void setScreenPixels(final Activity activity) {
        width = DimenUtils.widthScreenPixels(activity);
        height = DimenUtils.heightScreenPixels(activity);
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

}
