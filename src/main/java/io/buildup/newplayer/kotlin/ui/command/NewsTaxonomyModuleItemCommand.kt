/*
 * Turns a tapped news-taxonomy item into one action chosen by its target string: opening a
 * news-detail, program, channel or HTML screen, starting audio playback through the in-memory
 * player state, playing a video, or opening a web link. The caller builds the command from the
 * item's fields and then invokes it. invoke reads the global player state once, then a when on
 * target runs the first branch that matches. Audio, podcast and video targets are compared with
 * fixed literals, and every other target with string resources fetched from the activity at call
 * time.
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
 * The constructor fields carry the tapped item's data. Only date has a default, so every other
 * argument must be passed, even when it is null.
 */
class NewsTaxonomyModuleItemCommand(val activity: Activity,
                                    val fragmentManager: FragmentManager,
                                    val id: String,
                                    val date: String? = null,
                                    val text: String?,
                                    val detailText: String?,
                                    val image: String?,
                                    val target: String?,
                                    val media: String?,
                                    val webUrl: String?,
                                    val targetApiUrl: String?) : Command<Unit> {

    /**
     * Runs the action for target and returns nothing. A null target, or one that matches no
     * branch, does nothing.
     */
    override operator fun invoke() {
        val playerState = MusicService.PLAYER_STATE
        val playerAllStatesRepository = PlayerAllStatesInjector.inMemoryPlayerAllStates()
        // Audio clicks are ignored while an ad is playing or the player is buffering
        var clickEnabled = !playerAllStatesRepository.isAudioAdsPlayer() && playerState != PlayerState.BUFFERING

        target?.let {
            when (it) {
                activity.getString(TARGET_NEWS) -> {
                    // Each screen is added at Factory's navigationFragmentPosition inside
                    // Factory's containerViewId, so every branch that opens a fragment puts it in
                    // the same place.
                    fragmentManager.addFragmentSafely(Factory.navigationFragmentPosition, NewsDetailFragment.Initialize.newInstance(id, text, detailText, webUrl, false), containerViewId = Factory.containerViewId)
                }

                // Only these two branches read clickEnabled. When it is false, the tap is dropped
                // without any message.
                TARGET_AUDIO, TARGET_PODCAST -> {
                    if (clickEnabled){
                        val currentAudioNormal = PlayerAllStatesInjector.inMemoryPlayerAllStates().currentContentInPlayer
                        // If media equals the streamingAndroid of the content already in the
                        // player, nothing happens, so the current stream is not restarted. An
                        // empty player or a different URL starts new playback.
                        if (currentAudioNormal == null || !currentAudioNormal.streamingAndroid.equals(media)){
                            // The type is always "audio", whether the target was audios or
                            // podcasts. The item is then mapped to the player's content model
                            // before being handed to the player state.
                            val audioNormal = AudioNormal(id, date, text, detailText, TYPE_AUDIO, image, media, webUrl)
                            PlayerAllStatesInjector.inMemoryPlayerAllStates().onAudioNormalClicked(activity, AudioNormalToContentMapper().map(audioNormal))
                        }
                    }
                }

                TARGET_VIDEO -> {
                    // A missing media URL shows the playback error dialog instead of trying to
                    // play.
                    if (media != null) {
                        PlayerUtils.playVideo(activity, media)
                    } else {
                        DialogUtils.showErrorPlaying(activity)
                    }
                }

                activity.getString(TARGET_BLOG), activity.getString(TARGET_LINK) ->{
                    // A null webUrl turns blog and link taps into a no-op.
                    webUrl?.let {
                        UriUtils(activity).openUrl(it)
                    }
                }

                // The target API path is passed on without its first character
                activity.getString(TARGET_PROGRAM) ->{
                    // targetApiUrl needs at least one character. For example, "/shows/7" becomes
                    // "shows/7", while an empty string would throw from substring(1).
                    targetApiUrl?.let {
                        fragmentManager.addFragmentSafely(Factory.navigationFragmentPosition, ProgramFragment.Initialize.newInstance(it.substring(1)), containerViewId = Factory.containerViewId)
                    }
                }

                activity.getString(TARGET_CHANNEL) ->{
                    targetApiUrl?.let {
                        fragmentManager.addFragmentSafely(Factory.navigationFragmentPosition, ChannelFragment.Initialize.newInstance(it.substring(1), false), containerViewId = Factory.containerViewId)
                    }
                }

                // Front and broadcasting targets are matched but produce no action.
                activity.getString(TARGET_FRONT), activity.getString(TARGET_BROADCASTING) -> {
                }

                activity.getString(TARGET_HTMLMOD) -> {
                    // Unlike the program, channel and HTML branches, this one passes targetApiUrl
                    // untrimmed and possibly null.
                    fragmentManager.addFragmentSafely(Factory.navigationFragmentPosition, HtmlModFragment.Initialize.newInstance(id, text, targetApiUrl, webUrl), containerViewId = Factory.containerViewId)
                }

                activity.getString(TARGET_HTML) -> {
                    targetApiUrl?.let {
                        // The HTML screen receives the title text, the trimmed API path and the
                        // web URL. A null targetApiUrl skips it.
                        fragmentManager.addFragmentSafely(Factory.navigationFragmentPosition, HtmlFragment.Initialize.newInstance(text, it.substring(1), webUrl), containerViewId = Factory.containerViewId)
                    }
                }
            }
        }
    }

    /**
     * The audio, podcast and video targets are string literals. The others are resource ids
     * resolved by getString on every invoke, so which items match depends on the text those
     * resources hold for the current configuration.
     */
    companion object {
        private const val TARGET_AUDIO = "audios"
        private const val TARGET_PODCAST = "podcasts"
        private const val TYPE_AUDIO = "audio"
        private const val TARGET_VIDEO = "videos"
        private val TARGET_NEWS = R.string.home_target_news
        private val TARGET_BLOG = R.string.home_target_blog
        private val TARGET_PROGRAM = R.string.menu_target_program
        private val TARGET_LINK = R.string.menu_target_link
        private val TARGET_CHANNEL = R.string.menu_target_channel
        private val TARGET_FRONT = R.string.menu_target_front
        private val TARGET_BROADCASTING = R.string.menu_target_broadcasting
        private val TARGET_HTMLMOD = R.string.menu_target_htmlmod
        private val TARGET_HTML = R.string.menu_target_html
    }
}
