/*
 * Shows a player view held by the shared manager full screen, and lets the manager close this
 * screen. The view has to be stored in the manager before this activity starts. onCreate attaches
 * the view and registers finish as the exit callback. onDestroy detaches the view so it can be
 * added to another parent again.
 */
package es.melrevex.group.presentationlayer.feature.youtubeplayer

import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import es.melrevex.group.presentationlayer.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class YoutubePlayerFullScreenActivity : AppCompatActivity(),
    KoinComponent {

    private val youtubeFullScreenManager: YoutubeFullScreenManager by inject(named("youtubeManager"))

    private val frameLayout by lazy {
        findViewById<FrameLayout>(R.id.youtube_player_fullscreen_activity__frame_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_youtube_player_full_screen)

        // playerView must be non-null and must not already have a parent, or ViewGroup.addView
        // throws.
        frameLayout.addView(youtubeFullScreenManager.playerView)
        // After this, a call to invokeOnExit on the manager finishes this activity.
        youtubeFullScreenManager.setOnExitMethod { onExitFullScreen() }
    }

    private fun onExitFullScreen() = finish()

    override fun onDestroy() {
        super.onDestroy()
        frameLayout.removeAllViews()
    }
}
