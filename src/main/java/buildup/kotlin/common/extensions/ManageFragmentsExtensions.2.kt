package buildup.kotlin.common.extensions

import android.support.annotation.AnimRes
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity

import buildup.R
import buildup.kotlin.common.extensions.ManageFragmentsExtensions.Companion.NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT
import buildup.kotlin.common.extensions.ManageFragmentsExtensions.Companion.addFragmentToStackNavigation

/**
 * Replaces without adding to the back stack, so Back will not restore the previous fragment. The
 * default tag gets a timestamp, e.g. "HomeFragment1700000000000", so every call has a distinct
 * tag.
 */
fun AppCompatActivity.replaceFragmentSafely(navigationPosition: Int = NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT,
                                            fragment: Fragment,
                                            tag: String = fragment.javaClass.simpleName + System.currentTimeMillis(),
                                            allowStateLoss: Boolean = false,
                                            @IdRes containerViewId: Int,
                                            @AnimRes enterAnimation: Int = 0,
                                            @AnimRes exitAnimation: Int = 0,
                                            @AnimRes popEnterAnimation: Int = 0,
                                            @AnimRes popExitAnimation: Int = 0) {

    // Recorded before the state check, so the position is kept even when the transaction below is
    // never committed.
    if (navigationPosition != NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT) {
        addFragmentToStackNavigation(navigationPosition, tag)
    }

    val transaction = supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
            .replace(containerViewId, fragment, tag)

    // commit() throws IllegalStateException once state is saved. With allowStateLoss false in that
    // case, the transaction is dropped without notice.
    if (!supportFragmentManager.isStateSaved) {
        transaction?.commit()  // apply changes

    } else if (allowStateLoss) {
        transaction?.commitAllowingStateLoss()
    }
}

/**
 * The default tag is the bare class name and doubles as the back-stack entry name, so two adds of
 * one class share a tag.
 */
fun AppCompatActivity.addFragmentSafely(navigationPosition: Int = NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT,
                                        fragment: Fragment,
                                        tag: String = fragment.javaClass.simpleName,
                                        allowStateLoss: Boolean = false,
                                        @IdRes containerViewId: Int,
                                        @AnimRes enterAnimation: Int = 0,
                                        @AnimRes exitAnimation: Int = 0,
                                        @AnimRes popEnterAnimation: Int = 0,
                                        @AnimRes popExitAnimation: Int = 0) {
    if (navigationPosition != NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT) {
        addFragmentToStackNavigation(navigationPosition, tag)
    }


    // addToBackStack(tag) lets Back undo this add and pop it by tag.
    val transaction = supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
            .add(containerViewId, fragment, tag)
            .addToBackStack(tag)

    if (!supportFragmentManager.isStateSaved) {
        transaction?.commit()  // apply changes

    } else if (allowStateLoss) {
        transaction?.commitAllowingStateLoss()
    }
}

/**
 * Unlike the activity variant, the default tag here has no timestamp.
 */
fun FragmentManager.replaceFragmentSafely(navigationPosition: Int = NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT,
                                          fragment: Fragment,
                                          tag: String = fragment.javaClass.simpleName,
                                          allowStateLoss: Boolean = false,
                                          @IdRes containerViewId: Int,
                                          @AnimRes enterAnimation: Int = 0,
                                          @AnimRes exitAnimation: Int = 0,
                                          @AnimRes popEnterAnimation: Int = 0,
                                          @AnimRes popExitAnimation: Int = 0) {

    if (navigationPosition != NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT) {
        addFragmentToStackNavigation(navigationPosition, tag)
    }

    val transaction = beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
            .replace(containerViewId, fragment, tag)

    if (!isStateSaved) {
        transaction?.commit()  // apply changes

    } else if (allowStateLoss) {
        transaction?.commitAllowingStateLoss()
    }
}

/**
 * Unlike the other three, this variant defaults to slide-in enter and slide-out pop-exit
 * animations. Its tag is timestamped.
 */
fun FragmentManager.addFragmentSafely(navigationPosition: Int = NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT,
                                      fragment: Fragment,
                                      tag: String = fragment.javaClass.simpleName + System.currentTimeMillis(),
                                      allowStateLoss: Boolean = false,
                                      @IdRes containerViewId: Int,
                                      @AnimRes enterAnimation: Int = R.anim.slide_in_left,
                                      @AnimRes exitAnimation: Int = 0,
                                      @AnimRes popEnterAnimation: Int = 0,
                                      @AnimRes popExitAnimation: Int = R.anim.slide_out_right) {

    if (navigationPosition != NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT) {
        addFragmentToStackNavigation(navigationPosition, tag)
    }

    val transaction = beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
            .add(containerViewId, fragment, tag)
            .addToBackStack(tag)

    if (!isStateSaved) {
        transaction?.commit()  // apply changes
    } else if (allowStateLoss) {
        transaction?.commitAllowingStateLoss()
    }
}
