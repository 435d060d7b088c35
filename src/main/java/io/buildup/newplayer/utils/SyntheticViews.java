package io.buildup.newplayer.utils;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Lookup behind the fragment accessors in kotlinx.android.synthetic.main.*: the view of that id in
 * the fragment's view, or null while the fragment has no view. Being Java, the result reaches
 * Kotlin with a platform type, so callers may use it with "." or "?.", as with the former
 * compiler-generated accessors.
 */
public final class SyntheticViews {

    private SyntheticViews() {
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }
}
