/*
 * Counts how many of the given views are visible.
 */
package buildup.util;

import android.content.Context;
import android.view.View;

public class ViewUtils {

    /** True when none of the views is visible. */
    public static boolean allViewsHide(Context context, View... views) {
        // With no views passed the count is 0, so the answer is true.
        return totalViewsVisible(context, views) == 0;
    }

    public static int totalViewsVisible(Context context, View... views) {
        int visible = 0;
        for (View view : views) {
            // Only VISIBLE counts; both INVISIBLE and GONE views count as hidden.
            if (view.getVisibility() == View.VISIBLE) {
                visible++;
            }
        }
        return visible;
    }
}
