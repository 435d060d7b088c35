/*
 * Dispatches a tapped program-module item to one action picked by its target string: playing audio
 * through the shared in-memory player state, playing video, opening a web link, or adding a
 * news-detail, program, channel or HTML fragment to the navigation container. Callers construct it
 * with whatever item fields they have and invoke it once. invoke snapshots the player and ad state
 * before the when runs, and that snapshot gates only the audio branches. Literal targets cover
 * audio, podcast and video, while the rest are matched against resource strings looked up through
 * the activity.
 */
package io.buildup.newplayer.kotlin.ui.command

import android.app.Activity
import android.support.v4.app.FragmentManager

import buildup.kotlin.common.extensions.addFragmentSafely
import buildup.kotlin.ui.command.Command
import buildup.kotlin.ui.utils.UriUtils

import io.buildup.broadcastingstations.model.domain.AudioNormal
import io.buildup.broadcastingstations.states.PlayerAllStatesInjector
import io.buildup.login.kotlin.ui.utils.DialogUtils
import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.common.injectors.LastTabFragmentSelectedInjector.Factory
import io.buildup.newplayer.kotlin.ui.fragment.ChannelFragment
import io.buildup.newplayer.kotlin.ui.fragment.HtmlFragment
import io.buildup.newplayer.kotlin.ui.fragment.HtmlModFragment
import io.buildup.newplayer.kotlin.ui.fragment.NewsDetailFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramFragment
import io.buildup.newplayer.mappers.AudioNormalToContentMapper
import io.buildup.newplayer.utils.PlayerUtils
import io.buildup.player.MusicService
import io.buildup.player.streamingplayer.PlayerState

/**
 * Every item field except id and targetApiUrl defaults to null, so a caller can pass only what the
 * item carries. targetApiUrl has no default and must be given, even as null.
 */
class ProgramModuleItemCommand(val activity: Activity,
                               val fragmentManager: FragmentManager,
                               val id: String,
                               val date: String? = null,
                               val text: String? = null,
                               val detailText: String? = null,
                               val image: String? = null,
                               val target: String? = null,
                               val media: String? = null,
                               val webUrl: String? = null,
                               val targetApiUrl: String?) : Command<Unit> {

    /**
     * Executes the branch for target; when matches in declaration order and the first hit wins. A
     * null target, or one matching nothing, leaves the screen and player untouched.
     */
    override operator fun invoke() {
        val playerState = MusicService.PLAYER_STATE
        val playerAllStatesRepository = PlayerAllStatesInjector.inMemoryPlayerAllStates()
        // Audio clicks are ignored while an ad is playing or the player is buffering
        var clickEnabled = !playerAllStatesRepository.isAudioAdsPlayer() && playerState != PlayerState.BUFFERING

        target?.let {
            when (it) {
                // Audio and podcast items share one path, guarded by the clickEnabled snapshot
                // taken above.
                TARGET_AUDIO, TARGET_PODCAST -> {
                    if (clickEnabled){
                        val currentAudioNormal = PlayerAllStatesInjector.inMemoryPlayerAllStates().currentContentInPlayer
                        // Re-tapping the item whose media URL is already in the player leaves
                        // playback as it is. Any other URL, or no current content, hands a new
                        // item to the player.
                        if (currentAudioNormal == null || !currentAudioNormal.streamingAndroid.equals(media)){
                            // TYPE_AUDIO is used for podcasts too. The item is mapped to the
                            // player's content model before onAudioNormalClicked receives it.
                            val audioNormal = AudioNormal(id, date, text, detailText, TYPE_AUDIO, image, media, webUrl)
                            PlayerAllStatesInjector.inMemoryPlayerAllStates().onAudioNormalClicked(activity, AudioNormalToContentMapper().map(audioNormal))
                        }
                    }
                }

                activity.getString(TARGET_BLOG), activity.getString(TARGET_LINK) ->{
                    // Nothing opens when webUrl is null.
                    webUrl?.let {
                        UriUtils(activity).openUrl(it)
                    }
                }

                TARGET_VIDEO -> {
                    // Without a media URL the user sees the playback error dialog.
                    if (media != null) {
                        PlayerUtils.playVideo(activity, media)
                    } else {
                        DialogUtils.showErrorPlaying(activity)
                    }
                }

                // The front target is recognised but runs no action, and so is broadcasting below.
                activity.getString(TARGET_FRONT) -> {
                }

                activity.getString(TARGET_NEWS) -> {
                    // News items open their detail at Factory's position and container, like every
                    // fragment branch here.
                    fragmentManager.addFragmentSafely(Factory.navigationFragmentPosition, NewsDetailFragment.Initialize.newInstance(id, text, detailText, webUrl, false), containerViewId = Factory.containerViewId)
                }

                // The target API path is passed on without its first character
                activity.getString(TARGET_PROGRAM) -> {
                    // A path such as "/shows/7" is passed as "shows/7". An empty targetApiUrl
                    // would make substring(1) throw, and a null one skips the branch.
                    targetApiUrl?.let {
                        fragmentManager.addFragmentSafely(Factory.navigationFragmentPosition, ProgramFragment.Initialize.newInstance(it.substring(1)), containerViewId = Factory.containerViewId)
                    }
                }

                activity.getString(TARGET_CHANNEL) ->{
                    targetApiUrl?.let {
                        fragmentManager.addFragmentSafely(Factory.navigationFragmentPosition, ChannelFragment.Initialize.newInstance(it.substring(1), false), containerViewId = Factory.containerViewId)
                    }
                }

                activity.getString(TARGET_BROADCASTING) -> {
                }

                activity.getString(TARGET_HTMLMOD) -> {
                    // targetApiUrl goes through here as given, with its first character kept and
                    // null allowed.
                    fragmentManager.addFragmentSafely(Factory.navigationFragmentPosition, HtmlModFragment.Initialize.newInstance(id, text, targetApiUrl, webUrl), containerViewId = Factory.containerViewId)
                }

                activity.getString(TARGET_HTML) -> {
                    targetApiUrl?.let {
                        // Only a non-null targetApiUrl opens the HTML screen, with text as its
                        // title, the trimmed path and webUrl.
                        fragmentManager.addFragmentSafely(Factory.navigationFragmentPosition, HtmlFragment.Initialize.newInstance(text, it.substring(1), webUrl), containerViewId = Factory.containerViewId)
                    }
                }
            }
        }
    }

    /**
     * Four targets are compile-time literals. The rest are resource ids, so their matching text
     * comes from getString at each invoke and follows the app's current resources.
     */
    companion object {
        private const val TARGET_AUDIO = "audios"
        private const val TARGET_PODCAST = "podcasts"
        private const val TYPE_AUDIO = "audio"
        private const val TARGET_VIDEO = "videos"
        private val TARGET_NEWS = R.string.home_target_news
        private val TARGET_PROGRAM = R.string.menu_target_program
        private val TARGET_CHANNEL = R.string.menu_target_channel
        private val TARGET_BLOG = R.string.home_target_blog
        private val TARGET_LINK = R.string.menu_target_link
        private val TARGET_FRONT = R.string.menu_target_front
        private val TARGET_BROADCASTING = R.string.menu_target_broadcasting
        private val TARGET_HTMLMOD = R.string.menu_target_htmlmod
        private val TARGET_HTML = R.string.menu_target_html
    }

}
