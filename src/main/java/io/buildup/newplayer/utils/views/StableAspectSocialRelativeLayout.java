package io.buildup.newplayer.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Social tile of the menu: a RelativeLayout that stays square, its height following its width.
 */
public class StableAspectSocialRelativeLayout extends RelativeLayout {

    public StableAspectSocialRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
