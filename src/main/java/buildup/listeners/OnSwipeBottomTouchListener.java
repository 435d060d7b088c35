/*
 * Turns touches on a view into two callbacks: onClick for a single tap and onSwipeBottom for a
 * fast downward fling. onTouch passes each MotionEvent to a GestureDetector whose inner listener
 * holds this instance and calls its hooks, which subclasses override.
 */
package buildup.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * This class detects clicks and swipes towards the bottom
 */
public class OnSwipeBottomTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeBottomTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener(this));
    }

    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    //Override this method to handle click action
    public void onClick() {}

    //Override this method to handle swipe bottom action
    public void onSwipeBottom() {}

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        private OnSwipeBottomTouchListener onSwipeTouchListener;

        public GestureListener(OnSwipeBottomTouchListener onSwipeTouchListener) {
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

                // Distance and speed must both exceed 100. A fling from y=200 to y=350 at 500 px/s
                // gives diffY 150 and fires, while one ending at y=280 does not.
                if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    // Positive diffY means the finger moved down the screen, since y grows
                    // downward.
                    if (diffY > 0) {
                        this.onSwipeTouchListener.onSwipeBottom();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }
}
