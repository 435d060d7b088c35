/*
 * Performs the action for one tapped channel module item, chosen by its target string. Audio and
 * podcast targets start playback through the shared in-memory player state, and video targets hand
 * media to the video player. Blog and link targets open webUrl, and news, program, channel and
 * HTML targets add a detail fragment to the container chosen by LastTabFragmentSelectedInjector.
 * Some targets are literal API strings and others are string resources read through the activity
 * when the command runs.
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
 * Every optional field defaults to null, and each branch checks only the fields it reads;
 * targetApiUrl has no default and must be passed, though it may be null.
 */
class ChannelModuleItemCommand(val activity: Activity,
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

    override fun invoke() {

        val playerState = MusicService.PLAYER_STATE
        val playerAllStates = PlayerAllStatesInjector.inMemoryPlayerAllStates()
        // Audio is blocked while an audio ad is playing or the music service is buffering. In that
        // case an audio tap does nothing at all and shows no error dialog.
        val canPlayAudio = !(playerAllStates.isAudioAdsPlayer || playerState == PlayerState.BUFFERING)

        // Branches are tested top to bottom and the first match wins. A null or unknown target
        // matches nothing and the tap is ignored.
        when (target) {
            TARGET_AUDIO, TARGET_PODCAST -> {
                if (canPlayAudio) {
                    if (media != null) {
                        val currentContentInPlayer = PlayerAllStatesInjector.inMemoryPlayerAllStates().currentContentInPlayer
                        // Playback starts only when nothing is loaded or a different stream is
                        // loaded, so tapping the item that is already playing does not restart it.
                        if (currentContentInPlayer == null || currentContentInPlayer.streamingAndroid != media) {
                            // Podcasts are also wrapped with type "audio", then mapped to player
                            // content before the click is handed to the player state.
                            val audioNormal = AudioNormal(id, date, text, detailText, TYPE_AUDIO, image, media, webUrl)
                            val mapAudioNormalToContent = AudioNormalToContentMapper().map(audioNormal)
                            PlayerAllStatesInjector.inMemoryPlayerAllStates().onAudioNormalClicked(activity, mapAudioNormalToContent)
                        }
                    } else {
                        DialogUtils.Factory.showErrorPlaying(activity)
                    }
                }
            }
            // Needs webUrl; if it is null the tap is ignored with no dialog.
            activity.getString(TARGET_BLOG), activity.getString(TARGET_LINK) -> {
                if (webUrl != null) {
                    UriUtils(activity).openUrl(webUrl)
                }
            }
            // Unlike audio, video is not held back by ads or buffering; only a missing media value
            // shows the error dialog.
            TARGET_VIDEO -> {
                if (media != null) {
                    PlayerUtils.playVideo(activity, media)
                } else {
                    DialogUtils.Factory.showErrorPlaying(activity)
                }
            }
            // Opens without null checks, so null text, detailText or webUrl go straight into the
            // fragment.
            activity.getString(TARGET_NEWS) -> {
                fragmentManager.addFragmentSafely(LastTabFragmentSelectedInjector.Factory.navigationFragmentPosition,
                        NewsDetailFragment.Initialize.newInstance(id, text, detailText, webUrl, false), containerViewId = LastTabFragmentSelectedInjector.Factory.containerViewId)
            }
            activity.getString(TARGET_PROGRAM) -> {
                // substring(1) drops the first character, so "/42" becomes "42". An empty string
                // would throw, so a non-null targetApiUrl must have at least one character.
                if (targetApiUrl != null) {
                    fragmentManager.addFragmentSafely(LastTabFragmentSelectedInjector.Factory.navigationFragmentPosition,
                            ProgramFragment.Initialize.newInstance(targetApiUrl.substring(1)),
                            containerViewId = LastTabFragmentSelectedInjector.Factory.containerViewId)
                }
            }
            activity.getString(TARGET_CHANNEL) -> {
                if (targetApiUrl != null) {
                    fragmentManager.addFragmentSafely(LastTabFragmentSelectedInjector.Factory.navigationFragmentPosition,
                            ChannelFragment.Initialize.newInstance(targetApiUrl.substring(1), false),
                            containerViewId = LastTabFragmentSelectedInjector.Factory.containerViewId)
                }
            }
            // These targets get an explicit empty branch, so they match here and no later branch
            // is tried.
            activity.getString(TARGET_FRONT), activity.getString(TARGET_BROADCASTING) -> {
                // Nothing to open for these targets
            }
            // Unlike the HTML branch, targetApiUrl goes through unchanged, leading character
            // included, and may be null.
            activity.getString(TARGET_HTMLMOD) -> {
                fragmentManager.addFragmentSafely(LastTabFragmentSelectedInjector.Factory.navigationFragmentPosition,
                        HtmlModFragment.Initialize.newInstance(id, text, targetApiUrl, webUrl),
                        containerViewId = LastTabFragmentSelectedInjector.Factory.containerViewId)
            }
            activity.getString(TARGET_HTML) -> {
                if (targetApiUrl != null) {
                    fragmentManager.addFragmentSafely(LastTabFragmentSelectedInjector.Factory.navigationFragmentPosition,
                            HtmlFragment.Initialize.newInstance(text, targetApiUrl.substring(1), webUrl),
                            containerViewId = LastTabFragmentSelectedInjector.Factory.containerViewId)
                }
            }
        }

    }

    companion object {

        /**
         * These are resource ids, not text; the branches compare target with activity.getString of
         * each one when invoke runs.
         */
        private val TARGET_NEWS = R.string.home_target_news
        private val TARGET_BLOG = R.string.home_target_blog
        private val TARGET_PROGRAM = R.string.menu_target_program
        private val TARGET_LINK = R.string.menu_target_link
        private val TARGET_CHANNEL = R.string.menu_target_channel
        private val TARGET_FRONT = R.string.menu_target_front
        private val TARGET_BROADCASTING = R.string.menu_target_broadcasting
        private val TARGET_HTMLMOD = R.string.menu_target_htmlmod
        private val TARGET_HTML = R.string.menu_target_html

        /**
         * These are compared as literal strings, without resource lookup, in the audio, podcast
         * and video branches.
         */
        private const val TARGET_AUDIO = "audios"
        private const val TARGET_PODCAST = "podcasts"
        private const val TARGET_VIDEO = "videos"
        private const val TYPE_AUDIO = "audio"
    }
}
