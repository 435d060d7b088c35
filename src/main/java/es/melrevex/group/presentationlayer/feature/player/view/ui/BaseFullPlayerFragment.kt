package es.melrevex.group.presentationlayer.feature.player.view.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment

import es.melrevex.group.domainlayer.base.FailureBo
import es.melrevex.group.domainlayer.feature.main.CurrentLiveManager
import es.melrevex.group.domainlayer.feature.player.AudioType
import es.melrevex.group.domainlayer.feature.player.PlayerDomainBridge
import es.melrevex.group.presentationlayer.R
import es.melrevex.group.presentationlayer.databinding.FragmentFullPlayerBinding
import es.melrevex.group.presentationlayer.domain.LiveVo
import es.melrevex.group.presentationlayer.domain.MediaInfoVo
import es.melrevex.group.presentationlayer.domain.ProgramVo
import es.melrevex.group.presentationlayer.feature.main.view.ui.MainActivity
import es.melrevex.group.presentationlayer.feature.share_menu.adapter.ShareMenuItemType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The full-screen player on R.layout.fragment_full_player: the player bridge, the live selection,
 * the layout for live or on-demand playback ([renderView]), and the item's texts and cover
 * ([initView]). The views exist from onViewCreated to onDestroyView; null outside it.
 */
abstract class BaseFullPlayerFragment : DialogFragment(), KoinComponent {

    protected val playerBridge: PlayerDomainBridge by inject()
    protected val currentLiveManager: CurrentLiveManager by inject()

    /**
     * The images of the item playing, as last set.
     */
    protected var mediaInfoVo: MediaInfoVo? = null

    @DrawableRes
    protected val placeHolder: Int = R.drawable.player_cover_placeholder

    private var binding: FragmentFullPlayerBinding? = null

    protected val imgCover: ImageView?
        get() = binding?.playerImgCover

    protected val imgRewind: View?
        get() = binding?.fullPlayerContainerBottomPlay?.fullPlayerImgRewind

    protected val imgForward: View?
        get() = binding?.fullPlayerContainerBottomPlay?.fullPlayerImgForward

    protected val viewRipple: View?
        get() = binding?.playerViewRipple?.root

    protected val containerBackRadio: View?
        get() = binding?.playerContainerBackRadio

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFullPlayerBinding.bind(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    abstract fun setMediaData(mediaInfoVo: MediaInfoVo?)

    abstract fun setViewForLive()

    abstract fun setViewForOnDemand()

    abstract fun shareItem(programVo: ProgramVo?)

    abstract fun handleErrorLive(failure: FailureBo)

    abstract fun setVideoData(liveVo: LiveVo?)

    /**
     * Both streaming types get the live layout; any other type the on-demand one.
     */
    protected fun renderView() {
        when (playerBridge.audioRingingType) {
            AudioType.Streaming, AudioType.VideoStreaming -> setViewForLive()
            else -> setViewForOnDemand()
        }
    }

    /**
     * The title and subtitle of the item playing, and its cover.
     */
    protected fun initView() {
        binding?.apply {
            playerLabelTitle.text = playerBridge.currentMedia?.title
            playerLabelSubTitle.text = playerBridge.currentMedia?.subtitle
        }
        setMediaData(mediaInfoVo)
    }

    /**
     * Plays the selected station's stream, with the bridge's delay, in the main activity's scope;
     * outside a MainActivity nothing plays.
     */
    protected fun playAudio() {
        (activity as? MainActivity)?.let {
            playerBridge.playAudio(true, currentLiveManager.selectedStreamingUrl, AudioType.Streaming, playerBridge.delay, it)
        }
    }

    /**
     * The option picked in the share menu: going to the programme closes the player.
     */
    protected fun shareCallback(type: ShareMenuItemType) {
        if (type == ShareMenuItemType.PROGRAM) dismissAllowingStateLoss()
    }
}
