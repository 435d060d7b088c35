/*
 * Keeps one stack of fragment tags for each navigation menu position and adds, replaces or removes
 * fragments while keeping those stacks in step. initializeStackNavigationMenuFragments must run
 * first: it stores the FragmentManager and creates the stacks, and every other companion method
 * reads that shared global state. The add and replace extensions push the new tag onto the given
 * position's stack unless the position is NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT, then commit a
 * transaction. The removal methods pop tags and slide the matching fragments out, removing each
 * one when its exit animation ends.
 */
package buildup.kotlin.common.extensions

import android.app.Activity
import android.support.annotation.AnimRes
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import buildup.R
import buildup.kotlin.common.extensions.ManageFragmentsExtensions.Companion.NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT
import buildup.kotlin.common.extensions.ManageFragmentsExtensions.Companion.addFragmentToStackNavigation

class ManageFragmentsExtensions {
    companion object {
        /**
         * Sentinel position meaning the fragment is tracked in no stack. It never matches an
         * initialized key, since those start at zero.
         */
        val NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT = -1

        /**
         * Maps a navigation position to its fragment tags, oldest first and newest last. Reading
         * it before initialization throws because it is lateinit.
         */
        lateinit var stackNavigationMenuFragments: MutableMap<Int, MutableList<String>>
        /**
         * The manager used for every lookup and removal through the stacks. It need not be the
         * receiver of the add or replace extensions.
         */
        lateinit var fragmentManager: android.support.v4.app.FragmentManager

        fun initializeStackNavigationMenuFragments(
            fragmentManager: android.support.v4.app.FragmentManager,
            totalPositions: Int
        ) {
            this@Companion.fragmentManager = fragmentManager
            this@Companion.stackNavigationMenuFragments = mutableMapOf()
            // The range is inclusive, so totalPositions = 3 creates empty stacks for keys 0, 1, 2
            // and 3. Calling this again discards all recorded tags.
            for (it in 0..totalPositions) {
                this@Companion.stackNavigationMenuFragments[it] = mutableListOf()
            }
        }

        fun addFragmentToStackNavigation(position: Int, tag: String) {
            // A position without a stack makes the !! throw a NullPointerException. The same tag
            // may be pushed more than once.
            stackNavigationMenuFragments[position]!!.let { tags ->
                tags.add(tag)
                stackNavigationMenuFragments[position] = tags
            }
        }

        fun removeFragmentFromStackNavigation(activity: Activity, position: Int) {
            // An empty stack finishes the activity instead of removing anything. Otherwise, for
            // [A, B, C], fragment C slides out and is removed when the animation ends, while the
            // stack becomes [A, B] at once.
            stackNavigationMenuFragments[position]!!.let { tags ->
                if (tags.isEmpty()) activity.finish()
                else {
                    val fragment = fragmentManager.findFragmentByTag(tags[tags.size - 1])
                    val slide_out_right = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right)
                    slide_out_right.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationRepeat(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            fragmentManager.beginTransaction().remove(fragment).commit()
                        }

                    })

                    fragment?.view?.startAnimation(slide_out_right)
                    // A new shortened list replaces the old one, so the stack is updated before
                    // the animation finishes.
                    stackNavigationMenuFragments[position] = tags.take(tags.size - 1).toMutableList()
                }
            }
        }

        fun removeAllFragmentFromStackNavigation(activity: Activity, position: Int) {
            // Does nothing on an empty stack. For [A, B, C], C is taken off the list, slides out
            // and is removed when its animation ends. A and B are removed immediately, each in its
            // own transaction, and the stack is left empty.
            stackNavigationMenuFragments[position]!!.let { tags ->
                if (tags.isNotEmpty()) {
                    // removeAt mutates the stored list, so the loop below sees only the tags
                    // beneath the top one.
                    val fragment = fragmentManager.findFragmentByTag(tags.removeAt(tags.size - 1))
                    val slide_out_right = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right)
                    slide_out_right.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation?) {}

                        override fun onAnimationRepeat(animation: Animation?) {}

                        override fun onAnimationEnd(animation: Animation?) {
                            fragmentManager.beginTransaction().remove(fragment).commit()
                        }

                    })

                    fragment?.view?.startAnimation(slide_out_right)
                    // mapIndexed is used only for its side effect: each remaining tag is looked up
                    // and removed with a separate commit.
                    tags.mapIndexed { index, _ -> fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag(tags[index])).commit() }
                    stackNavigationMenuFragments[position] = mutableListOf()
                }
            }
        }

        fun getLastFragmentNameByPosition(position: Int): String {
            // Throws NoSuchElementException when the stack is empty, unlike
            // getLastFragmentByPosition, which returns null.
            return stackNavigationMenuFragments[position]!!.last()
        }

        fun getSizeFragmentsByPosition(position: Int): Int {
            return stackNavigationMenuFragments[position]!!.size
        }

        /**
         * Returns null on an empty stack, and also when the manager holds no fragment with the top
         * tag.
         */
        fun getLastFragmentByPosition(position: Int): android.support.v4.app.Fragment? {
            return stackNavigationMenuFragments[position]!!.let { tags ->
                if (tags.isNotEmpty())
                    return fragmentManager.findFragmentByTag(tags[tags.size - 1])
                return null
            }
        }
    }
}

/**
 * The default tag appends the current time in milliseconds to the class name, so repeated
 * replacements with one fragment class usually get distinct tags. The tag is pushed onto the
 * navigation stack before the transaction is built.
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

    if (navigationPosition != NO_SAVE_IN_NAVIGATION_MENU_FRAGMENT) {
        addFragmentToStackNavigation(navigationPosition, tag)
    }

    val transaction = supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
            .replace(containerViewId, fragment, tag)

    // Commits normally only while the manager has not saved its state, since commit would throw
    // after that. Once state is saved, the transaction is committed allowing state loss only when
    // asked, and otherwise it is dropped.
    if (!supportFragmentManager.isStateSaved) {
        transaction?.commit()  // apply changes

    } else if (allowStateLoss) {
        transaction?.commitAllowingStateLoss()
    }
}

/**
 * Adds on top of the existing content and records the transaction on the back stack under the tag.
 * The default tag is the bare class name, so two adds of the same class share a tag.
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
 * Works like the activity version but on this manager, with a default tag of the bare class name
 * and no timestamp.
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
 * Unlike the other variants, this defaults to sliding in from the left on enter and out to the
 * right on pop exit, and its default tag carries a timestamp.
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

    // Same commit rule as above: without allowStateLoss, a transaction made after state is saved
    // is not committed.
    if (!isStateSaved) {
        transaction?.commit()  // apply changes
    } else if (allowStateLoss) {
        transaction?.commitAllowingStateLoss()
    }
}
