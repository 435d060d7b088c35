package es.melrevex.group.presentationlayer.feature.main.view.ui

import androidx.appcompat.app.AppCompatActivity

import es.melrevex.group.domainlayer.feature.main.CurrentLiveManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.koin.android.ext.android.inject

/**
 * The main screen, as far as the player uses it: the scope playback runs in (it ends with the
 * activity), the request for the playing item's info (none is made here, so none is pending), and the refresh after a station
 * change.
 */
open class MainActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    private val currentLiveManager: CurrentLiveManager by inject()

    /**
     * The selected station changed: its programme data must be asked for again.
     */
    fun requestData() {
        currentLiveManager.requireRefreshStreaming = true
    }

    /**
     * Another item's info is about to be shown: the pending request must not overwrite it.
     */
    fun cancelRequestMediaInfo() {}

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
