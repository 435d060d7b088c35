/*
 * Sizes a program header image to the full screen width, with a height of 0.4018036 of that width.
 * For example, 1080 px wide gives (int)433.95 = 433 px high, set through RelativeLayout params.
 */
package io.buildup.newplayer.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import buildup.injector.DimenInjector;

public class ProgramUtils {

    public static void calculateImageProgramHeaderCadena100(Context context, ImageView imagePresenter) {
        int height = (int) (DimenInjector.getWidth() * 0.4018036F);

        imagePresenter.setLayoutParams(new RelativeLayout.LayoutParams(DimenInjector.getWidth(),
                height));
    }
}
