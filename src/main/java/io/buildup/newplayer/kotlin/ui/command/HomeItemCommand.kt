/*
 * Turns a tap on a home-screen item into an action, chosen by matching target against strings.
 * Targets that name a screen push a fragment into home_root_frame at navigation position 0. Blog
 * and link targets open webUrl. Audio and podcast targets hand the item to the shared in-memory
 * player state, and video targets start video playback. A null target, or one that matches no
 * branch, does nothing, and each invoke reads the activity's strings and the player state afresh.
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
import io.buildup.newplayer.kotlin.ui.fragment.ChannelFragment
import io.buildup.newplayer.kotlin.ui.fragment.HtmlFragment
import io.buildup.newplayer.kotlin.ui.fragment.HtmlModFragment
import io.buildup.newplayer.kotlin.ui.fragment.MatchDetailFragment
import io.buildup.newplayer.kotlin.ui.fragment.NewsDetailFragment
import io.buildup.newplayer.kotlin.ui.fragment.ProgramFragment
import io.buildup.newplayer.mappers.AudioNormalToContentMapper
import io.buildup.newplayer.utils.PlayerUtils
import io.buildup.player.MusicService
import io.buildup.player.streamingplayer.PlayerState

/**
 * Only id is required; the other item fields default to null and are checked only by the branches
 * that use them, and fromNotification is forwarded only to NewsDetailFragment.
 */
class HomeItemCommand(val activity: Activity,
                      val fragmentManager: FragmentManager,
                      val id: String,
                      val date: String? = null,
                      val text: String? = null,
                      val detailText: String? = null,
                      val image: String? = null,
                      val target: String? = null,
                      val media: String? = null,
                      val webUrl: String? = null,
                      val targetApiUrl: String? = null,
                      val fromNotification: Boolean = false): Command<Unit> {

    /**
     * The TARGET_* resource ids are turned into text with activity.getString inside invoke, so
     * target is compared with the app's resource strings, while the media targets are fixed
     * literals compared as written.
     */
    companion object {
        private val TARGET_NEWS = R.string.home_target_news
        private val TARGET_BLOG = R.string.home_target_blog
        private val TARGET_PROGRAM = R.string.menu_target_program
        private val TARGET_LINK = R.string.menu_target_link
        private val TARGET_CHANNEL = R.string.menu_target_channel
        private val TARGET_HTMLMOD = R.string.menu_target_htmlmod
        private val TARGET_HTML = R.string.menu_target_html
        private val TARGET_MARKER = R.string.menu_target_marker

        /**
         * Navigation position passed to addFragmentSafely by every fragment-opening branch of this
         * command.
         */
        private val POSITION_HOME_FRAGMENT = 0

        private val TARGET_AUDIO = "audios"
        private val TARGET_PODCAST = "podcasts"
        private val TARGET_VIDEO = "videos"
        /**
         * Type given to every AudioNormal built here, podcasts included.
         */
        private val TYPE_AUDIO = "audio"
    }

    /**
     * The when compares target with each branch value using equals, from top to bottom, and runs
     * only the first match; with no else branch, an unknown target falls through silently.
     */
    override operator fun invoke() {
        if(target != null) {
            when(target) {
                // News needs only id, so unlike the other screen targets it opens without any null
                // check.
                activity.getString(TARGET_NEWS) -> {
                    fragmentManager.addFragmentSafely(navigationPosition = POSITION_HOME_FRAGMENT,
                            fragment = NewsDetailFragment.Initialize.newInstance(
                                    key = id,
                                    fromNotification = fromNotification
                            ),
                            containerViewId = R.id.home_root_frame
                    )
                }
                // Blog and link share one action; a null webUrl makes the tap do nothing, with no
                // error shown.
                activity.getString(TARGET_BLOG), activity.getString(TARGET_LINK) -> {
                    webUrl?.let { UriUtils(activity).openUrl(webUrl) }
                }
                activity.getString(TARGET_PROGRAM) -> {
                    targetApiUrl?.let {
                        // Drops the first character before passing the path on, so "/programs/5"
                        // becomes "programs/5"; targetApiUrl must therefore hold at least one
                        // character, because substring(1) on an empty string throws.
                        val urlFiltered = targetApiUrl.substring(1)
                        fragmentManager.addFragmentSafely(navigationPosition = POSITION_HOME_FRAGMENT,
                                fragment = ProgramFragment.Initialize.newInstance(
                                        contentApiUrl = urlFiltered
                                ),
                                containerViewId = R.id.home_root_frame
                        )
                    }
                }
                activity.getString(TARGET_CHANNEL) -> {
                    targetApiUrl?.let {
                        // Same one-character trim as the program branch, and isFromMainMenu is
                        // false because the channel is opened from a home item.
                        val urlFiltered = targetApiUrl.substring(1)
                        fragmentManager.addFragmentSafely(navigationPosition = POSITION_HOME_FRAGMENT,
                                fragment = ChannelFragment.Initialize.newInstance(
                                        contentApiUrl = urlFiltered,
                                        isFromMainMenu = false
                                ),
                                containerViewId = R.id.home_root_frame
                        )
                    }
                }
                TARGET_AUDIO, TARGET_PODCAST -> {
                    // Player state is read from a static field on MusicService at the moment of
                    // the tap.
                    val playerState = MusicService.PLAYER_STATE
                    // While an audio ad plays or the stream is buffering, the tap is ignored
                    // entirely, and not even the error dialog appears.
                    val isPlayerNotOnAdsAndNoBuffering = !PlayerAllStatesInjector
                            .inMemoryPlayerAllStates()
                            .isAudioAdsPlayer() && playerState != PlayerState.BUFFERING
                    if(isPlayerNotOnAdsAndNoBuffering){
                        // A null media shows the playing-error dialog, but only after the ad and
                        // buffering check has passed.
                        media?.let {
                            val currentContentInPlayer = PlayerAllStatesInjector
                                    .inMemoryPlayerAllStates()
                                    .getCurrentContentInPlayer()
                            // Starts playback only when nothing is loaded or the loaded stream
                            // differs from media; tapping the item that is already loaded leaves
                            // the player untouched.
                            when (currentContentInPlayer == null || (!currentContentInPlayer
                                    .getStreamingAndroid()
                                    .equals(media))) {
                                true -> {
                                    // Constructor arguments are positional: id, date, text,
                                    // detailText, the fixed type, image, media as the stream, then
                                    // webUrl.
                                    val audioNormal = AudioNormal(id, date, text, detailText, TYPE_AUDIO, image, media, webUrl)

                                    val audioNormalToContentMapper = AudioNormalToContentMapper()
                                    val audioNormalToConvert = audioNormal
                                    // The mapper converts the AudioNormal into the content object
                                    // that onAudioNormalClicked accepts.
                                    val content = audioNormalToContentMapper.map(audioNormalToConvert)
                                    PlayerAllStatesInjector.inMemoryPlayerAllStates().onAudioNormalClicked(activity, content)
                                }
                                else -> {}
                            }
                        } ?: DialogUtils.Factory.showErrorPlaying(context = activity)
                    }
                }
                // Video skips the ad and buffering check that audio uses; a null media shows the
                // error dialog instead.
                TARGET_VIDEO -> {
                    media?.let {
                        PlayerUtils.playVideo(activity, media)
                    } ?: DialogUtils.Factory.showErrorPlaying(context = activity)
                }
                activity.getString(TARGET_HTMLMOD) -> {
                    targetApiUrl?.let{
                        // Here the whole targetApiUrl is passed as apiUrl without dropping its
                        // first character, and id is passed as key.
                        fragmentManager.addFragmentSafely(navigationPosition = POSITION_HOME_FRAGMENT,
                                fragment = HtmlModFragment.Initialize.newInstance(
                                        key = id,
                                        text = text,
                                        targetApiUrl = targetApiUrl,
                                        webUrl = webUrl
                                ),
                                containerViewId = R.id.home_root_frame
                        )
                    }
                }
                // Trims the first character like the program branch and also passes text and
                // webUrl for the HTML screen.
                activity.getString(TARGET_HTML) -> {
                    targetApiUrl?.let {
                        val urlFiltered = targetApiUrl.substring(1)
                        fragmentManager.addFragmentSafely(navigationPosition = POSITION_HOME_FRAGMENT,
                                fragment = HtmlFragment.Initialize.newInstance(
                                        text = text,
                                        contentApiUrl = urlFiltered,
                                        webUrl = webUrl
                                ),
                                containerViewId = R.id.home_root_frame
                        )
                    }
                }
                // Opens the match detail screen from the trimmed path; this target has no
                // counterpart in the radio-station command.
                activity.getString(TARGET_MARKER) -> {
                    targetApiUrl?.let{
                        val urlFiltered = targetApiUrl.substring(1)
                        fragmentManager.addFragmentSafely(navigationPosition = POSITION_HOME_FRAGMENT,
                                fragment = MatchDetailFragment.Initialize.newInstance(
                                        contentApiUrl = urlFiltered
                                ),
                                containerViewId = R.id.home_root_frame
                        )
                    }
                }
            }
        }
    }
}
