package io.buildup.newplayer.kotlin.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import buildup.kotlin.common.extensions.replaceFragmentSafely

import io.buildup.newplayer.R

/**
 * Menu tab: the server menu and the local entries, with the screens opened from it stacked in its frame.
 */
class MenuRootFragment : Fragment() {

    companion object Initialize {
        fun newInstance() = MenuRootFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_menu_root, container, false).apply {
                fragmentManager!!.replaceFragmentSafely(
                        containerViewId = R.id.menu_root_frame,
                        fragment = MenuFragment.newInstance()
                )
            }
}
