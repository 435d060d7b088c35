package es.melrevex.group.presentationlayer.feature.video.view

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import es.melrevex.group.domainlayer.feature.player.PlayerDomainBridge
import es.melrevex.group.presentationlayer.databinding.FragmentFullPlayerBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The info of the video playing, on the full player's layout: the player bridge and the controls
 * the live and on-demand layouts show or hide. The views exist from onViewCreated to
 * onDestroyView; null outside it.
 */
abstract class BaseVideoInfoFragment : Fragment(), KoinComponent {

    protected val playerBridge: PlayerDomainBridge by inject()

    private var binding: FragmentFullPlayerBinding? = null

    protected val imgRewind: View?
        get() = binding?.fullPlayerContainerBottomPlay?.fullPlayerImgRewind

    protected val imgForward: View?
        get() = binding?.fullPlayerContainerBottomPlay?.fullPlayerImgForward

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
}
