/*
 * Turns touches on a view into two callbacks: onClick for a single tap and onSwipeTop for a fast
 * upward fling. onTouch passes each MotionEvent to a GestureDetector whose inner listener holds
 * this instance and calls its hooks, which subclasses override.
 */
package buildup.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * This class detects clicks and swipes towards the top
 */
public class OnSwipeTopTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTopTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener(this));
    }

    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    //Override this method to handle click action
    public void onClick() {}

    //Override this method to handle swipe top action
    public void onSwipeTop() {}

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        private OnSwipeTopTouchListener onSwipeTouchListener;

        public GestureListener(OnSwipeTopTouchListener onSwipeTouchListener) {
            this.onSwipeTouchListener = onSwipeTouchListener;
        }

        /**
         * Returning true makes onTouch claim the down event, so the view keeps delivering the rest
         * of the gesture to the detector.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            this.onSwipeTouchListener.onClick();
            return true;
        }
        // Determines the fling velocity and then fires the appropriate swipe event accordingly

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            boolean result = false;
            try {

                final float diffY = e2.getY() - e1.getY();

                // Distance and speed must both exceed 100 in absolute value, so short or slow
                // drags never reach the direction check.
                if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // After the threshold, this branch only sees diffY below -100. For example,
                    // y=400 to y=250 gives -150, an upward swipe because y grows downward.
                    if (diffY <= 0) {
                        this.onSwipeTouchListener.onSwipeTop();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
