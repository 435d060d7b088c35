/*
 * Runs the same tap-to-action dispatch for items in the local radio station module, but every
 * fragment goes into the container and navigation position held by
 * LastTabFragmentSelectedInjector.Factory, so detail screens open inside the tab last selected.
 * The ad and buffering check is computed before target is examined, and only the audio branch
 * reads it. Front and broadcasting targets match explicitly and do nothing. News passes the item's
 * text, detailText and webUrl with fromHome set to false, and there is no marker target.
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
import io.buildup.newplayer.kotlin.common.injectors.LastTabFragmentSelectedInjector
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
 * targetApiUrl has no default, so every caller must pass it, even as null.
 */
class LocalRadioStationModuleItemCommand(val activity: Activity,
                                         val fragmentManager: FragmentManager,
                                         val id: String,
                                         val date: String? = null,
                                         val text: String? = null,
                                         val detailText: String? = null,
                                         val image: String? = null,
                                         val target: String? = null,
                                         val media: String? = null,
                                         val webUrl: String? = null,
                                         val targetApiUrl: String?): Command<Unit> {

    /**
     * Same matching scheme as the home command, adding the front and broadcasting targets and
     * leaving out marker.
     */
    companion object {
        private val TARGET_NEWS = R.string.home_target_news
        private val TARGET_BLOG = R.string.home_target_blog
        private val TARGET_PROGRAM = R.string.menu_target_program
        private val TARGET_LINK = R.string.menu_target_link
        private val TARGET_CHANNEL = R.string.menu_target_channel
        private val TARGET_FRONT = R.string.menu_target_front
        private val TARGET_BROADCASTING = R.string.menu_target_broadcasting
        private val TARGET_HTMLMOD = R.string.menu_target_htmlmod
        private val TARGET_HTML = R.string.menu_target_html

        private val TARGET_AUDIO = "audios"
        private val TARGET_PODCAST = "podcasts"
        private val TARGET_VIDEO = "videos"
        private val TYPE_AUDIO = "audio"
    }

    override operator fun invoke() {
        // Evaluated on every invoke whatever the target, reading both the static MusicService
        // state and the ad flag at tap time.
        val playerState = MusicService.PLAYER_STATE
        val isPlayerNotOnAdsAndNoBuffering = !PlayerAllStatesInjector
                .inMemoryPlayerAllStates()
                .isAudioAdsPlayer()
                && playerState != PlayerState.BUFFERING

        // A null target skips the whole dispatch; inside, branches are tried in order and the
        // first equal value wins.
        target?.let{
            when(target) {
                TARGET_AUDIO, TARGET_PODCAST -> {
                    // When an ad is playing or the player is buffering, the tap is dropped with no
                    // dialog.
                    if(isPlayerNotOnAdsAndNoBuffering) {
                        media?.let {
                            val currentContentInPlayer = PlayerAllStatesInjector
                                    .inMemoryPlayerAllStates()
                                    .getCurrentContentInPlayer()
                            // Only a different stream, or an empty player, leads to a new playback
                            // request; re-tapping the current stream does nothing.
                            when(currentContentInPlayer == null
                                    || (!currentContentInPlayer
                                    .getStreamingAndroid()
                                    .equals(media))) {
                                true -> {
                                    // Podcasts are also built with the fixed audio type; the
                                    // argument order matches the AudioNormal constructor.
                                    val audioNormal = AudioNormal(id, date, text, detailText, TYPE_AUDIO, image, media, webUrl)

                                    val audioNormalToContentMapper = AudioNormalToContentMapper()
                                    val audioNormalToConvert = audioNormal
                                    val content = audioNormalToContentMapper.map(audioNormalToConvert)
                                    // The mapped content is handed to the shared player state
                                    // together with the activity.
                                    PlayerAllStatesInjector.inMemoryPlayerAllStates().onAudioNormalClicked(activity, content)
                                }
                                else -> {}
                            }
                        } ?: DialogUtils.Factory.showErrorPlaying(context = activity)
                    }
                }
                // Video is not gated by the ad or buffering check; a missing media shows the
                // playing-error dialog.
                TARGET_VIDEO -> {
                    media?.let {
                        PlayerUtils.playVideo(activity, media)
                    } ?: DialogUtils.Factory.showErrorPlaying(context = activity)
                }
                // Matching front here gives the same outcome as an unknown target, since the when
                // has no else branch.
                activity.getString(TARGET_FRONT) -> {
                    //Front no action in radio fragment
                }
                // A null webUrl makes blog and link taps silent no-ops.
                activity.getString(TARGET_BLOG), activity.getString(TARGET_LINK) -> {
                    webUrl?.let{ UriUtils(activity).openUrl(webUrl) }
                }
                // News needs no null check; position and container are read from the injector at
                // this moment, so they follow the tab selected most recently.
                activity.getString(TARGET_NEWS) -> {
                    fragmentManager.addFragmentSafely(navigationPosition = LastTabFragmentSelectedInjector.Factory.navigationFragmentPosition,
                            fragment = NewsDetailFragment.Initialize.newInstance(
                                    key = id,
                                    text = text,
                                    detailText = detailText,
                                    webUrl = webUrl,
                                    fromHome = false
                            ),
                            containerViewId = LastTabFragmentSelectedInjector.Factory.containerViewId
                    )
                }
                activity.getString(TARGET_PROGRAM) -> {
                    targetApiUrl?.let {
                        // The first character is dropped, so "/shows/3" becomes "shows/3"; an
                        // empty targetApiUrl makes substring(1) throw.
                        val urlFiltered = targetApiUrl.substring(1)
                        fragmentManager.addFragmentSafely(navigationPosition = LastTabFragmentSelectedInjector.Factory.navigationFragmentPosition,
                                fragment = ProgramFragment.Initialize.newInstance(
                                        contentApiUrl = urlFiltered
                                ),
                                containerViewId = LastTabFragmentSelectedInjector.Factory.containerViewId
                        )
                    }
                }
                // Channel gets the same trim and is marked as not opened from the main menu.
                activity.getString(TARGET_CHANNEL) -> {
                    targetApiUrl?.let {
                        val urlFiltered = targetApiUrl.substring(1)
                        fragmentManager.addFragmentSafely(navigationPosition = LastTabFragmentSelectedInjector.Factory.navigationFragmentPosition,
                                fragment = ChannelFragment.Initialize.newInstance(
                                        contentApiUrl = urlFiltered,
                                        isFromMainMenu = false
                                ),
                                containerViewId = LastTabFragmentSelectedInjector.Factory.containerViewId
                        )
                    }
                }
                activity.getString(TARGET_BROADCASTING) -> {
                    //Broadcasting no action in radio fragment
                }
                activity.getString(TARGET_HTMLMOD) -> {
                    // Unlike the other API targets, this branch runs even when targetApiUrl is
                    // null and passes it on unchanged, without dropping a character. id is passed
                    // as key.
                    fragmentManager.addFragmentSafely(navigationPosition = LastTabFragmentSelectedInjector.Factory.navigationFragmentPosition,
                            fragment = HtmlModFragment.Initialize.newInstance(
                                    key = id,
                                    text = text,
                                    targetApiUrl = targetApiUrl,
                                    webUrl = webUrl
                            ),
                            containerViewId = LastTabFragmentSelectedInjector.Factory.containerViewId
                    )
                }
                // HTML detail gets the trimmed path plus text and webUrl, placed in the last
                // selected tab's container.
                activity.getString(TARGET_HTML) -> {
                    targetApiUrl?.let {
                        val urlFiltered = targetApiUrl.substring(1)
                        fragmentManager.addFragmentSafely(navigationPosition = LastTabFragmentSelectedInjector.Factory.navigationFragmentPosition,
                                fragment = HtmlFragment.Initialize.newInstance(
                                        text = text,
                                        contentApiUrl = urlFiltered,
                                        webUrl = webUrl
                                ),
                                containerViewId = LastTabFragmentSelectedInjector.Factory.containerViewId
                        )
                    }
                }
            }
        }
    }
}
