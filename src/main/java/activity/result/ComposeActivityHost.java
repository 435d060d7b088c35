/*
 * Installs composable content as an activity's content view. If the first child of the content
 * root is already a host view, its content is replaced. Otherwise a new host view is created and
 * the view-tree owners are set on the decor view before it becomes the content view.
 */
package activity.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.d0_2;
import androidx.lifecycle.e0_2;

import platform.ComposeHostView;

import composable.ComposableLambda;

import viewtree.RegistryOwnerTree;

public final class ComposeActivityHost {
    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, for both width and height.
     */
    public static final ViewGroup.LayoutParams WRAP_CONTENT_PARAMS = new ViewGroup.LayoutParams(-2, -2);

    // Reuses a host view already at the content root; otherwise installs a new one and wires the view-tree owners.
    public static void setComposeContent(androidx.activity.j_2 activity, ComposableLambda composableLambda) {
        ComposeHostView existingView;
        // Only the first child of android.R.id.content is checked, so a host view at any other
        // index is not reused.
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View childAt = viewGroup.getChildAt(0);
        if (childAt instanceof ComposeHostView) {
            existingView = (ComposeHostView) childAt;
        } else {
            existingView = null;
        }
        // The reuse path returns without setting owners; they are expected to be on the decor view
        // from the first install.
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(composableLambda);
            return;
        }
        ComposeHostView composeView = new ComposeHostView(activity);
        composeView.setParentCompositionContext(null);
        composeView.setContent(composableLambda);
        View decorView = activity.getWindow().getDecorView();
        // Each owner is set only when the decor view has none, so owners that already exist are
        // kept.
        if (d0_2.a(decorView) == null) {
            d0_2.b(decorView, activity);
        }
        if (e0_2.a(decorView) == null) {
            e0_2.b(decorView, activity);
        }
        if (RegistryOwnerTree.get(decorView) == null) {
            RegistryOwnerTree.set(decorView, activity);
        }
        // Runs after the owners are set, so they are already on the decor view when the new view
        // is attached.
        activity.setContentView(composeView, WRAP_CONTENT_PARAMS);
    }
}
