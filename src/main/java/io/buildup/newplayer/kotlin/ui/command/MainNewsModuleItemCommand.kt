/*
 * Turns a tapped home item into an action: it plays audio or video, opens a web URL, or adds a
 * detail fragment to the current tab's container. invoke only calls openTarget, which picks a
 * branch by comparing target with fixed strings ("audios", "videos", "podcasts") and with
 * localized strings read from resources at call time. Each fragment branch adds to the fragment
 * manager using the tab position and container id held by LastTabFragmentSelectedInjector. A
 * target that matches no branch does nothing, since the when has no else.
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

class MainNewsModuleItemCommand constructor(
  val activity: Activity,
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
   * Most targets are string resource ids, so they match only the text of the activity's current
   * resources; the three plural literals always compare directly.
   */
  companion object {
    private val TARGET_NEWS = R.string.home_target_news
    private val TARGET_BLOG = R.string.home_target_blog
    private val TARGET_LINK = R.string.menu_target_link
    private val TARGET_PROGRAM = R.string.menu_target_program
    private val TARGET_CHANNEL = R.string.menu_target_channel
    private val TARGET_FRONT = R.string.menu_target_front
    private val TARGET_BROADCASTING = R.string.menu_target_broadcasting
    private val TARGET_HTMLMOD = R.string.menu_target_htmlmod
    private val TARGET_HTML = R.string.menu_target_html
    private val TARGET_AUDIO = "audios"
    private val TARGET_VIDEO = "videos"
    private val TARGET_PODCAST = "podcasts"
    private val TYPE_AUDIO = "audio"
  }

  override fun invoke() {
    openTarget()
  }

  private fun openTarget() {
    val state = MusicService.PLAYER_STATE
    val stateRepository = PlayerAllStatesInjector.inMemoryPlayerAllStates()
    // Audio starts only when the state repository reports no audio ad and the service is not
    // buffering.
    val isNotPlayingAudioAd = !stateRepository.isAudioAdsPlayer() && state != PlayerState.BUFFERING
    // A null target makes the whole command a no-op.
    target?.let {
      when (target) {
        // If an ad is playing or the player is buffering, the tap is ignored without any dialog.
        TARGET_AUDIO, TARGET_PODCAST -> if (isNotPlayingAudioAd) {
          if (media != null) {
            //Convert media
            val currentContentInPlayer = PlayerAllStatesInjector.inMemoryPlayerAllStates().getCurrentContentInPlayer()
            // A stream URL equal to the one already loaded is not restarted, so tapping the
            // current item again does nothing.
            if (currentContentInPlayer == null || currentContentInPlayer.getStreamingAndroid() != media) {
              // The type is always TYPE_AUDIO, whether the target was "audios" or "podcasts".
              val audioNormal = AudioNormal(id, date, text, detailText, TYPE_AUDIO, image, media, webUrl)
              val content = AudioNormalToContentMapper().map(audioNormal)
              //Play audio
              PlayerAllStatesInjector.inMemoryPlayerAllStates().onAudioNormalClicked(activity, content)
            }
          } else {
            DialogUtils.showErrorPlaying(activity)
          }
        }
        // With a null webUrl, blog and link items do nothing.
        activity.getString(TARGET_BLOG), activity.getString(TARGET_LINK) -> if (webUrl != null) {
          UriUtils(activity).openUrl(webUrl)
        }
        // Unlike the audio branch, video starts without checking the ad or buffering state.
        TARGET_VIDEO -> if (media != null) {
          PlayerUtils.playVideo(activity, media)
        } else {
          DialogUtils.showErrorPlaying(activity)
        }
        // This is the only fragment branch that does not read targetApiUrl.
        activity.getString(TARGET_NEWS) -> {
            run {
              // Opens whether or not targetApiUrl is set, since the fragment is built from
              // other fields.
              fragmentManager.addFragmentSafely(LastTabFragmentSelectedInjector.navigationFragmentPosition, NewsDetailFragment.Initialize.newInstance(id, text, detailText, webUrl, false), containerViewId = LastTabFragmentSelectedInjector.containerViewId)
        }
      }
        activity.getString(TARGET_PROGRAM) -> {
            targetApiUrl?.let {
              // substring(1) drops the first character, e.g. "/programs/5" becomes "programs/5";
              // an empty targetApiUrl would throw here.
              val apiUrl = targetApiUrl.substring(1)
              fragmentManager.addFragmentSafely(LastTabFragmentSelectedInjector.navigationFragmentPosition, ProgramFragment.Initialize.newInstance(apiUrl), containerViewId = LastTabFragmentSelectedInjector.containerViewId)
            }
          }
        activity.getString(TARGET_CHANNEL) -> {
            targetApiUrl?.let {
              val apiUrl = targetApiUrl.substring(1)
              fragmentManager.addFragmentSafely(LastTabFragmentSelectedInjector.navigationFragmentPosition, ChannelFragment.Initialize.newInstance(apiUrl, false), containerViewId = LastTabFragmentSelectedInjector.containerViewId)
            }
          }
        // Listing these targets with an empty body makes the match explicit. The result is the
        // same as for an unmatched target.
        activity.getString(TARGET_FRONT), activity.getString(TARGET_BROADCASTING) -> {
            // Nothing to open for these targets
          }
        // Passes targetApiUrl unchanged and possibly null, unlike the HTML branch, which trims it
        // and skips the fragment when it is null.
        activity.getString(TARGET_HTMLMOD) -> fragmentManager.addFragmentSafely(LastTabFragmentSelectedInjector.navigationFragmentPosition, HtmlModFragment.Initialize.newInstance(id, text, targetApiUrl, webUrl), containerViewId = LastTabFragmentSelectedInjector.containerViewId)
        activity.getString(TARGET_HTML) -> {
            targetApiUrl?.let {
              // Same first-character trim as the program and channel branches.
              val apiUrl = targetApiUrl.substring(1)
              fragmentManager.addFragmentSafely(LastTabFragmentSelectedInjector.navigationFragmentPosition, HtmlFragment.Initialize.newInstance(text, apiUrl, webUrl), containerViewId = LastTabFragmentSelectedInjector.containerViewId)
            }
          }
      }
    }
  }
}
