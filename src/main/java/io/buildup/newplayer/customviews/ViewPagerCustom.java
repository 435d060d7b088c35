/*
 * Stops user swipes by refusing both touch handling and touch interception while paging is off.
 */
package io.buildup.newplayer.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still changes pages.
 */
public class ViewPagerCustom extends ViewPager {

    private boolean pagingEnabled = true;

    public ViewPagerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is off, false comes back before super runs, so no drag ever starts.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, false lets touches go on to the child views instead of being taken
        // for a page drag.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
