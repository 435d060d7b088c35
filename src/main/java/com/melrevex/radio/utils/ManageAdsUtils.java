package com.melrevex.radio.utils;

import android.support.v4.app.Fragment;

/**
 * Decides whether HomeActivity's banner may show for the screen on top. Every tab shows it, but
 * the menu tab shows it only over a screen opened from the menu, not over the menu list itself.
 */
public class ManageAdsUtils {

    private static final int MENU_POSITION = 3;

    /**
     * fragment is the one whose view was just created or destroyed (or the top of the menu stack,
     * null when that stack is empty); sizeFragments is how many screens the tab's stack holds now.
     */
    public boolean showAds(Fragment fragment, boolean isFragmentDestroyed, int position, int sizeFragments) {
        if (position != MENU_POSITION) {
            return true;
        }
        // A destroyed screen leaves the menu list showing once the stack is empty.
        return (fragment != null || isFragmentDestroyed) && sizeFragments > 0;
    }
}
