/*
 * Opens whatever a news-module item points at. invoke first reads the player state, then compares
 * target against resource strings and literal type names in a fixed order and runs the first
 * match. News, HTML-mod and HTML targets add a fragment at the last selected tab's position and
 * container from LastTabFragmentSelectedInjector, while program and channel targets always use
 * R.id.home_root_frame. Blog and link targets open webUrl, and videos go to PlayerUtils.playVideo.
 * Audio and podcast items are mapped into player content and handed to the shared in-memory player
 * states. A null or unknown target does nothing.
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
 * Parameters with defaults may be left out by callers. id is passed without checks to the news,
 * HTML-mod and audio actions.
 */
class NewsDetailModuleItemCommand(
        val activity: Activity,
        val fragmentManager: FragmentManager,
        val id: String,
        val date: String? = null,
        val target: String?,
        val webUrl: String? = null,
        val targetApiUrl: String? = null,
        val text: String? = null,
        val detailText: String?,
        val media: String?,
        val image: String?

) : Command<Unit> {

    override fun invoke() {

        // The player state is read once before branching, so the audio decision below uses the
        // state as it was when invoke began.
        val audioActualState = MusicService.PLAYER_STATE

        val audioState = PlayerAllStatesInjector.inMemoryPlayerAllStates()

        // This is true only when no ad audio is active and the player is not buffering. For
        // example, a tap during BUFFERING gives false, and the audio branch ends without showing
        // any message.
        val isAudioNotAds = !audioState.isAudioAdsPlayer &&
                audioActualState != PlayerState.BUFFERING

        if (target != null) {

            if (target == activity.getString(TARGET_NEWS)) {

                fragmentManager.addFragmentSafely(
                        LastTabFragmentSelectedInjector.navigationFragmentPosition,
                        NewsDetailFragment.Initialize.newInstance(
                                id, text, detailText, webUrl,
                                false),
                                containerViewId = LastTabFragmentSelectedInjector.containerViewId)

            } else if (target == activity.getString(TARGET_BLOG) ||
                    target == activity.getString(TARGET_LINK)) {

                webUrl?.let {
                    UriUtils(activity).openUrl(it)
                }

            } else if (target == activity.getString(TARGET_PROGRAM)) {

                // targetApiUrl loses its first character, as in the other API branches. An empty
                // value would make substring(1) throw.
                targetApiUrl?.let {

                    fragmentManager.addFragmentSafely(
                            LastTabFragmentSelectedInjector.navigationFragmentPosition,
                            ProgramFragment
                                    .Initialize
                                    .newInstance(it.substring(1)),
                            containerViewId = R.id.home_root_frame)
                }

            } else if (target == activity.getString(TARGET_CHANNEL)) {

                targetApiUrl?.let {

                    fragmentManager.addFragmentSafely(
                            LastTabFragmentSelectedInjector.navigationFragmentPosition,
                            ChannelFragment
                                    .Initialize
                                    .newInstance(it.substring(1), false),
                            containerViewId = R.id.home_root_frame)
                }

            } else if (target == TARGET_AUDIO || target == TARGET_PODCAST) {

                if (isAudioNotAds) {

                    // A null media shows the playing-error dialog. Otherwise the lambda ends in
                    // Unit, so the elvis fallback is not reached for a non-null media.
                    media?.let {

                        // This compares the stream of the content already in the player with
                        // media. Tapping the item that is already loaded skips
                        // onAudioNormalClicked entirely.
                        val isCurrentAudioPlayingSame = PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                .currentContentInPlayer.let {
                                    it != null && it.streamingAndroid.equals(media)
                                }

                        if (!isCurrentAudioPlayingSame) {

                            // Podcasts are also stored with type TARGET_AUDIO, and detailText is
                            // passed as the detail text.
                            val audioNormal = AudioNormal(id, date, text, detailText, TARGET_AUDIO, image, media, webUrl)

                            // The domain item is converted to the player's content model before
                            // the in-memory states receive it along with the activity.
                            val contentToModel = AudioNormalToContentMapper().map(audioNormal)

                            PlayerAllStatesInjector.inMemoryPlayerAllStates()
                                    .onAudioNormalClicked(activity, contentToModel)
                        }

                    } ?: DialogUtils.Factory.showErrorPlaying(activity)

                }

            } else if (target == TARGET_VIDEO) {

                media?.let {
                    PlayerUtils.playVideo(activity, media)
                } ?: DialogUtils.Factory.showErrorPlaying(activity)

            } else if (target == activity.getString(TARGET_HTMLMOD)) {

                // Unlike the HTML branch below, targetApiUrl is passed untrimmed here and may be
                // null.
                fragmentManager.addFragmentSafely(
                        LastTabFragmentSelectedInjector.navigationFragmentPosition,
                        HtmlModFragment.Initialize.newInstance(
                                id, text, targetApiUrl, webUrl),
                                containerViewId = LastTabFragmentSelectedInjector.containerViewId)

            } else if (target == activity.getString(TARGET_HTML)) {

                targetApiUrl?.let {

                    fragmentManager.addFragmentSafely(
                            LastTabFragmentSelectedInjector.navigationFragmentPosition,
                            HtmlFragment.Initialize.newInstance(
                                    text, it.substring(1), webUrl),
                                    containerViewId = LastTabFragmentSelectedInjector.containerViewId)
                }

            }
        }
    }

    companion object {

        private const val TARGET_AUDIO = "audios"
        private const val TARGET_PODCAST = "podcasts"
        private const val TARGET_VIDEO = "videos"
        private const val TYPE_AUDIO = "audio"

        private val TARGET_NEWS = R.string.home_target_news
        private val TARGET_BLOG = R.string.home_target_blog
        private val TARGET_PROGRAM = R.string.menu_target_program
        private val TARGET_LINK = R.string.menu_target_link
        private val TARGET_CHANNEL = R.string.menu_target_channel
        private val TARGET_HTMLMOD = R.string.menu_target_htmlmod
        private val TARGET_HTML = R.string.menu_target_html
    }
}
