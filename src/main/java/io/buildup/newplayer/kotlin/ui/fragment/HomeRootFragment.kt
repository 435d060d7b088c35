/*
 * Hosts the home screen by inflating a frame layout and placing a HomeFragment into it, forwarding
 * a notification id and a from-notification flag. Both factories write both argument keys, so the
 * later reads in onCreateView find values. With no notification input they store -1 and false.
 */
package io.buildup.newplayer.kotlin.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import buildup.kotlin.common.extensions.replaceFragmentSafely

import io.buildup.newplayer.R

class HomeRootFragment: Fragment() {

    private var notificationKey: Int? = -1
    private var fromNotification: Boolean? = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home_root, container, false)

        // read notification options from the arguments
        fromNotification = arguments?.getBoolean(HomeRootFragment.FROM_NOTIFICATION_KEY)
        // Arguments are read on every onCreateView, so a recreated view passes the same
        // notification values to a freshly built HomeFragment.
        notificationKey = arguments?.getInt(HomeRootFragment.NOTIFICATION_ID_KEY)

        // replace content with home fragment
        fragmentManager!!.replaceFragmentSafely(
            fragment = HomeFragment.newInstance(notificationKey!!, fromNotification!!),
            containerViewId = R.id.home_root_frame
        )

        return view
    }

    companion object Initialize {
        val NOTIFICATION_ID_KEY = "HomeFragment:notificationId"
        val FROM_NOTIFICATION_KEY = "HomeFragment:fromNotification"

        /**
         * The defaults make a call with no arguments produce the same bundle as the no-argument
         * overload below.
         */
        fun newInstance(notificationKey: Int = -1, fromNotification: Boolean = false): HomeRootFragment {
            val fragment = HomeRootFragment()
            val args = Bundle()
            args.putInt(NOTIFICATION_ID_KEY, notificationKey)
            args.putBoolean(FROM_NOTIFICATION_KEY, fromNotification)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(): HomeRootFragment {
            val fragment = HomeRootFragment()
            val args = Bundle()
            args.putInt(NOTIFICATION_ID_KEY, -1)
            args.putBoolean(FROM_NOTIFICATION_KEY, false)
            fragment.arguments = args
            return fragment
        }
    }
}
