/*
 * Shows the full player's info panel and switches its controls between a live layout and an
 * on-demand layout, based on the player's current audio type. The layout is inflated in
 * onCreateView and the ripple starts hidden in onViewCreated. The mode is applied again on every
 * onResume, so a type change made while the fragment is paused takes effect when it comes back.
 */
package es.melrevex.group.presentationlayer.feature.video.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import es.melrevex.group.domainlayer.feature.player.AudioType
import es.melrevex.group.presentationlayer.R
import es.melrevex.group.presentationlayer.utils.setVisibility

class VideoInfoFragment : BaseVideoInfoFragment() {



    companion object {


        const val TAG = "VideoInfoFragment"

        /**
         * The optional bundle becomes the fragment arguments; with no argument they stay null.
         */
        fun newInstance(data: Bundle? = null) =
            VideoInfoFragment().apply { this.arguments = data }

    }

    /**
     * Each lookup runs on every access; view!! throws if that access happens while no view
     * exists.
     */
    private val viewRipple get() = view!!.findViewById<View>(R.id.player__view__ripple)
    /**
     * These lookups return null while no view exists, so the calls that use them then do nothing.
     */
    private val contentViewPager get() = view?.findViewById<ViewPager>(R.id.player__vp__tabs)
    private val contentTabs get() = view?.findViewById<TabLayout>(R.id.player__tabs__content)
    private val broadcastContainer get() = view?.findViewById<LinearLayout>(R.id.player__container__broadcast)


    // Fragment Cycle
    // --------------
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_full_player, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewRipple?.setVisibility(false)
    }

    override fun onResume() {
        super.onResume()
        renderView()
    }

    private fun renderView() {

        // Only Streaming and VideoStreaming get the live layout; every other type gets the
        // on-demand one.
        when (playerBridge.audioRingingType) {
            AudioType.Streaming, AudioType.VideoStreaming -> setViewForLive()
            else -> setViewForOnDemand()
        }
    }

    /**
     * Live hides seeking and the back-to-radio container and shows the content tabs. The broadcast
     * container is left as it was, so it keeps any visibility set earlier.
     */
    private fun setViewForLive() {
        imgRewind?.setVisibility(false)
        imgForward?.setVisibility(false)
        viewRipple?.setVisibility(true)

        containerBackRadio?.setVisibility(false)
        contentViewPager?.setVisibility(true)
        contentTabs?.setVisibility(true)
    }

    private fun setViewForOnDemand() {
        imgRewind?.setVisibility(true)
        imgForward?.setVisibility(true)
        viewRipple?.setVisibility(false)

        containerBackRadio?.setVisibility(true)
        // Only the on-demand layout changes the broadcast container, and it hides it.
        broadcastContainer?.setVisibility(false)

        contentViewPager?.setVisibility(false)
        contentTabs?.setVisibility(false)
    }

}
