/*
 * Full-screen player that shows cover art, a tabbed pager of content and a station selector, and
 * turns taps in that content into playback, video or share actions. The pager adapter gets four
 * function references (shareItem, mediaItemSelected, clickHighlight, clickPlaylist), so actions in
 * child pages come back into this fragment. The fragment starts audio through playerBridge, pushes
 * the matching media info and then calls renderView. A station picked in BroadcastDialogFragment
 * reaches setBroadcast, which writes the stream URL and station into currentLiveManager, may start
 * playback and asks MainActivity to reload data. Live and on-demand modes flip which controls are
 * visible.
 */
package es.melrevex.group.presentationlayer.feature.player.view.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import es.melrevex.group.domainlayer.base.FailureBo
import es.melrevex.group.domainlayer.feature.live.LiveDomainLayerBridge
import es.melrevex.group.domainlayer.feature.player.AudioType
import es.melrevex.group.presentationlayer.R
import es.melrevex.group.presentationlayer.domain.AssetHlVAVo
import es.melrevex.group.presentationlayer.domain.AssetMediaVo
import es.melrevex.group.presentationlayer.domain.BoletinVo
import es.melrevex.group.presentationlayer.domain.HighLightMediaVo
import es.melrevex.group.presentationlayer.domain.LiveVo
import es.melrevex.group.presentationlayer.domain.MediaInfoVo
import es.melrevex.group.presentationlayer.domain.ProgramVo
import es.melrevex.group.presentationlayer.domain.StationItemVo
import es.melrevex.group.presentationlayer.domain.bulletinToMediaXVo
import es.melrevex.group.presentationlayer.domain.highlightAudioToMediaXVo
import es.melrevex.group.presentationlayer.domain.highlightVideoToMediaXVo
import es.melrevex.group.presentationlayer.domain.voToBoMediaX
import es.melrevex.group.presentationlayer.domain.voToBoStationItem
import es.melrevex.group.presentationlayer.feature.broadcast_list.view.ui.BroadcastDialogFragment
import es.melrevex.group.presentationlayer.feature.broadcast_list.view.ui.BroadcastListFragment
import es.melrevex.group.presentationlayer.feature.main.view.ui.MainActivity
import es.melrevex.group.presentationlayer.feature.player.ServiceListener
import es.melrevex.group.presentationlayer.feature.player.view.adapter.FullPlayerViewPagerAdapter
import es.melrevex.group.presentationlayer.feature.player.view.adapter.action.HighlightsActionView
import es.melrevex.group.presentationlayer.feature.share_menu.view.ui.ShareMenuFragment
import es.melrevex.group.presentationlayer.feature.video.view.VideoPlayActivity
import es.melrevex.group.presentationlayer.utils.BroadcastLabelListener
import es.melrevex.group.presentationlayer.utils.MediaUtils
import es.melrevex.group.presentationlayer.utils.getBroadcastItem
import es.melrevex.group.presentationlayer.utils.loadWithGlide
import es.melrevex.group.presentationlayer.utils.setDefaultImageResource
import es.melrevex.group.presentationlayer.utils.setVisibility
import es.melrevex.group.presentationlayer.utils.showErrorView

import org.koin.core.component.inject

class FullPlayerFragment : BaseFullPlayerFragment(), BroadcastLabelListener, ServiceListener {

    private val liveMoreDomainBridge: LiveDomainLayerBridge by inject()

    /**
     * Each lookup runs on every access, in the current view; it is null while no view exists.
     */
    private val contentViewPager get() = view?.findViewById(R.id.player__vp__tabs) as? ViewPager

    /**
     * Same per-access lookup as the pager; it is null without a view or when the found view is not
     * a TabLayout.
     */
    private val contentTabs get() = view?.findViewById(R.id.player__tabs__content) as? TabLayout

    private val broadcastLabel get() = view?.findViewById(R.id.player__label__broadcast) as? TextView

    private val broadcastContainer get() = view?.findViewById(R.id.player__container__broadcast) as? LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_full_player, container, false)

    /**
     * The info is stored first, then the cover is chosen. The first trackMedia entry wins over the
     * first media entry. When both lists are null or empty, or the info is null, the placeholder
     * drawable is shown instead.
     */
    override fun setMediaData(mediaInfoVo: MediaInfoVo?) {
        this.mediaInfoVo = mediaInfoVo

        if (mediaInfoVo != null) {
            if (mediaInfoVo.media.isNullOrEmpty() && mediaInfoVo.trackMedia.isNullOrEmpty()) {
                with(imgCover) {
                    this?.setDefaultImageResource(placeHolder, context)
                }
            } else {
                // Example: trackMedia is empty and media = [m], so getBestMedia receives m.media.
                // If trackMedia has an entry, its media is used even when media is also filled.
                val imgUrl = MediaUtils.Presset.getBestMedia(
                    if (!mediaInfoVo.trackMedia.isNullOrEmpty()) {
                        mediaInfoVo.trackMedia[0].media
                    } else {
                        mediaInfoVo.media?.get(0)?.media
                    }
                )
                // A null best preset or a null image passes an empty string to Glide, with
                // placeholder as the fallback image.
                imgCover?.loadWithGlide(imgUrl?.image ?: "", placeHolder)
            }
        } else {
            imgCover?.setDefaultImageResource(placeHolder, context)
        }
    }

    /**
     * The adapter is built only when a context exists. setupWithViewPager comes after the adapter
     * assignment so the tabs are created from the adapter's pages.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            contentViewPager?.adapter = FullPlayerViewPagerAdapter(
                childFragmentManager, it,
                ::shareItem,
                ::mediaItemSelected,
                ::clickHighlight,
                ::clickPlaylist
            )
            contentTabs?.setupWithViewPager(contentViewPager)
        }

        // The label takes the current broadcast item's name from the context; a null item leaves
        // the text null.
        broadcastLabel?.text = context?.getBroadcastItem()?.name

        // Each click reads the broadcast item again and hands it to the dialog as the preselected
        // entry. The dialog reports the new choice through setBroadcast.
        broadcastContainer?.setOnClickListener {
            context?.getBroadcastItem().also { item ->
                BroadcastDialogFragment.newInstance().apply {
                    callback = this@FullPlayerFragment::setBroadcast
                    selected = item
                    broadcastType = BroadcastListFragment.BroadcastType.SELECTED_STATION
                }.show(childFragmentManager, "BroadcastDialogFragment")
            }
        }
    }

    /**
     * Rendering again on every resume makes the screen show playback changes made while the
     * fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        renderView()
    }

    /**
     * Live mode hides rewind, forward and the back-to-radio container, and shows the ripple and
     * the station selector. setViewForOnDemand sets each of these five the opposite way, and both
     * then call initView.
     */
    override fun setViewForLive() {
        imgRewind?.setVisibility(false)
        imgForward?.setVisibility(false)
        viewRipple?.setVisibility(true)
        containerBackRadio?.setVisibility(false)
        broadcastContainer?.setVisibility(true)
        initView()
    }

    override fun setViewForOnDemand() {
        imgRewind?.setVisibility(true)
        imgForward?.setVisibility(true)
        viewRipple?.setVisibility(false)
        containerBackRadio?.setVisibility(true)
        broadcastContainer?.setVisibility(false)
        initView()
    }

    /**
     * A content click prefers audio. Non-empty audios play the highlight audio. Otherwise
     * non-empty videos open VideoPlayActivity with the converted media under the "media" key, and
     * with neither nothing starts. The casts to HighLightMediaVo and AssetHlVAVo throw
     * ClassCastException for other types. Share actions open ShareMenuFragment only while the host
     * activity is not finishing. renderView runs after every branch.
     */
    private fun clickHighlight(action: HighlightsActionView) {
        when (action) {
            is HighlightsActionView.ItemBulletinClickAction -> {
                playBulletin(action.bulletin)
            }
            is HighlightsActionView.ItemContentClickAction -> {
                action.highlight.also { content ->
                    content as HighLightMediaVo
                    val media = content.media as AssetHlVAVo
                    val audios = media.audios
                    if (!audios.isNullOrEmpty()) {
                        playHighlightAudio(content)
                    } else {
                        val videos = media.videos
                        if (!videos.isNullOrEmpty()) {
                            val bundle =
                                bundleOf("media" to content.highlightVideoToMediaXVo())
                            val intent =
                                Intent(context, VideoPlayActivity::class.java)
                            intent.putExtras(bundle)
                            context?.startActivity(intent)
                        }
                    }
                }
            }
            is HighlightsActionView.ItemContentShareClickAction -> {
                activity?.apply {
                    if (!isFinishing) {
                        action.highlight.also { content ->
                            content as HighLightMediaVo
                            ShareMenuFragment.newInstance(content)
                                .show(childFragmentManager, "ShareMenuFragment")
                        }
                    }
                }
            }
            is HighlightsActionView.ItemBulletinShareClickAction -> {
                activity?.apply {
                    if (!isFinishing) {
                        ShareMenuFragment.newInstance(action.bulletin)
                            .show(childFragmentManager, "ShareMenuFragment")
                    }
                }
            }
        }
        renderView()
    }

    /**
     * The order is: start the first media asset (a null asset when there is none), cancel any
     * pending media-info request on MainActivity, then push the bulletin's own info to
     * playerBridge and refresh.
     */
    fun playBulletin(bulletin: BoletinVo) {
        playAudioMedia(bulletin.media?.firstOrNull())
        (context as? MainActivity)?.cancelRequestMediaInfo()

        playerBridge.showMediaInfo(
            bulletin.bulletinToMediaXVo().voToBoMediaX()
        )
        renderView()
    }

    /**
     * Follows the same sequence as playBulletin with the first audio of the highlight.
     * highlight.media must be an AssetHlVAVo or the cast throws.
     */
    fun playHighlightAudio(highlight: HighLightMediaVo) {
        playAudioMedia((highlight.media as AssetHlVAVo).audios?.firstOrNull())
        (context as? MainActivity)?.cancelRequestMediaInfo()

        playerBridge.showMediaInfo(
            highlight.highlightAudioToMediaXVo().voToBoMediaX()
        )
        renderView()
    }

    /**
     * Playback always starts at position 0 as AudioType.Audio with true as the first argument. The
     * context is cast to MainActivity without a safe cast, so any other host, or no context,
     * throws.
     */
    fun playAudioMedia(asset: AssetMediaVo?) {
        playerBridge.playAudio(
            true,
            asset?.file,
            AudioType.Audio,
            0L,
            context as MainActivity
        )
    }

    /**
     * isStreaming is true only when the current audio type is Streaming or VideoStreaming. The
     * share menu is not shown when programVo is null or the activity is finishing.
     */
    override fun shareItem(programVo: ProgramVo?) {
        activity?.apply {
            if (!isFinishing) {
                programVo?.run {
                    val isStreaming =
                        playerBridge.audioRingingType == AudioType.Streaming ||
                                playerBridge.audioRingingType == AudioType.VideoStreaming

                    ShareMenuFragment
                        .newInstance(this, this@FullPlayerFragment::shareCallback, isStreaming)
                        .show(childFragmentManager, "ShareMenuFragment")
                }
            }
        }
    }

    /**
     * A null station is ignored. Otherwise the label is updated and the streaming URL becomes the
     * first streaming's urlAndroid. A fixed default URL is used when there are no streamings or
     * that field is null, and then the converted station is stored.
     */
    private fun setBroadcast(broadcast: StationItemVo?, playActionCalled: Boolean) {
        broadcast?.let {
            broadcastLabel?.text = it.name
            currentLiveManager.selectedStreamingUrl =
                it.streamings?.firstOrNull()?.urlAndroid
                    ?: "https://stream.radio.example/live/net1.mp3.m3u"
            currentLiveManager.selectedStation = it.voToBoStationItem()

            // playAudio runs only when the caller has not already triggered play, so one selection
            // starts playback at most once here.
            if (!playActionCalled)
                playAudio()

            (context as? MainActivity)?.requestData()
        }
    }

    private fun clickPlaylist() {
        renderView()
    }

    /**
     * Shows the error view over the fragment's root; its action dismisses the player with state
     * loss allowed.
     */
    override fun handleErrorLive(failure: FailureBo) {
        context?.apply {
            this.showErrorView(view) {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Intentionally empty: this player does not react to live video data.
     */
    override fun setVideoData(liveVo: LiveVo?) {
    }

    /**
     * Only the label changes here; unlike setBroadcast, currentLiveManager and playback are left
     * as they are.
     */
    override fun onNewBroadcastSelected(stationName: String) {
        broadcastLabel?.text = stationName
    }

    /**
     * When newAudio is false nothing happens. With a context the screen re-renders; without one
     * the player is dismissed, but only while a fragment manager is still attached.
     */
    override fun mediaItemSelected(newAudio: Boolean) {
        if (newAudio) {
            /**
             * Si el fragment ya no tiene contexto, se cierra el player.
             */
            if (context != null) {
                renderView()
            } else {
                if (fragmentManager != null)
                    dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        const val TAG = "PlayerFragment"

        /**
         * The optional bundle becomes the fragment's arguments as given, and null leaves the
         * arguments null.
         */
        fun newInstance(data: Bundle? = null) =
            FullPlayerFragment().apply {
                arguments = data
            }
    }
}
