/*
 * Renders one list entry per module by picking a composable for the module's template and handing
 * it a state object built from that module. The constructor's callbacks, title, colour lambda,
 * modifier and navigator are stored once and shared by every rendered entry. The renderItem lambda
 * is meant for a lazy list's item slot, where the list supplies each index. Templates with no
 * matching branch produce no content for their entry.
 */
package app.settings2

import app.R

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import app.module.ModuleCard
import app.module.showModuleCard
import app.program.ProgramScreen
import app.home.compose.HomeScreenComponents
import app.home.compose.HorizontalProgramList
import app.ui.feed.FeedScreen
import app.ui.appinfo.AppInfoScreen
import brarilio.ui.BrarilioScreen
import app.ui.state.AddBannerState
import app.ui.state.BulletinListState
import app.ui.state.CardBannerState
import app.ui.state.CompleteHoursState
import app.ui.state.FeaturedPodcastBannerState
import app.ui.state.FeaturedProgramsBannerState
import app.ui.state.FeedState
import app.ui.state.HorizontalProgramListState
import app.ui.state.ImageBannerState
import app.ui.state.MonologueState
import app.ui.state.PodcastListState
import app.ui.state.RecommendedProgramsBannerState
import app.ui.state.TitleModuleState
import app.ui.state.VerticalProgramListState
import app.ui.state.WebViewModuleState
import app.vo.ModuleVo
import app.vo.AudioModuleVo
import z0.Y0_2

/**
 * primaryAction receives both a ContentVo and its owning module, while secondaryAction receives
 * only the module; navigator is used only by the WEB_VIEW branch.
 */
class SettingsItemRenderer(
  private val items: List<ModuleVo>,
  private val primaryAction: (ContentVo, ModuleVo) -> Unit,
  private val secondaryAction: (ModuleVo) -> Unit,
  private val title: String,
  private val colorScheme: () -> Unit,
  private val modifier: Modifier,
  private val navigator: Y0_2,
) {

  /**
   * The index is used directly on items, so the lazy list's item count must equal items.size, or
   * indexing throws IndexOutOfBoundsException.
   */
  val renderItem:
      @Composable()
      LazyItemScope.(Int) -> Unit =
      {
        val item = items[it]
        when (item.template) {
          // This branch ignores the item entirely and builds its banner state from a fixed 0.
          Template.ADD -> brabelia.ui.BrabeLiaScreen(AddBannerState(0))
          Template.BRARILIO -> BrarilioScreen.Content(CardBannerState(item))
          Template.FEATURED_PODCAST ->
              ProgramScreen(FeaturedPodcastBannerState(item), primaryAction, secondaryAction)
          // The title is passed only here, and colorScheme reaches only this branch and WEB_VIEW.
          Template.FEATURED_PROGRAMS ->
              HomeScreenComponents.ProgramPager(
                  FeaturedProgramsBannerState(item, title), colorScheme, secondaryAction)
          Template.PODCAST_LIST -> PodcastListScreen(PodcastListState(item), modifier)
          Template.COVER_LARGE ->
              HorizontalProgramList(listState = HorizontalProgramListState(item), onItemClick = secondaryAction)
          // COVER_SMALL and COVER_ROUND pass an empty click handler, so taps on their entries call
          // neither callback, whereas COVER_LARGE forwards taps to secondaryAction.
          Template.COVER_SMALL ->
              HorizontalProgramList(
                  modifier = Modifier.background(colorResource(R.color.c24_light), RectangleShape),
                  listState = HorizontalProgramListState(item),
                  onItemClick = {},
              )
          Template.COVER_ROUND ->
              HorizontalProgramList(listState = HorizontalProgramListState(item), onItemClick = {})
          // COVER_BANNER and WHEEL_PREMIUM render the same unclipped image banner; MONOLOGUE
          // differs only by setting clipShape to true.
          Template.COVER_BANNER -> ModuleCard.showModuleCard(ImageBannerState(item, clipShape = false))
          Template.WHEEL_PREMIUM -> ModuleCard.showModuleCard(ImageBannerState(item, clipShape = false))
          Template.RECOMMENDED ->
              app.home.compose.HomeScreenComponents.VerticalProgramList(listState = RecommendedProgramsBannerState(item))
          Template.MONOLOGUE ->
              ModuleCard.showModuleCard(ImageBannerState(item, clipShape = true))
          // Callback order varies by branch: here, and for TDJ, POLLS and BULLETIN,
          // secondaryAction comes before primaryAction, while FEATURED_PODCAST and LIVE_BROADCAST
          // pass primaryAction first.
          Template.MONOLOGUE_PARENT ->
              app.module.ModuleCard(MonologueState(item), secondaryAction, primaryAction)
          Template.FEED -> FeedScreen(state = FeedState(item))
          Template.LIVE_BROADCAST ->
              app.home2.HomeContent(
                  VerticalProgramListState(item),
                  primaryAction,
                  secondaryAction,
              )
          Template.TDJ -> app.tdj.ui.ModuleList(CompleteHoursState(item), secondaryAction, primaryAction)
          Template.FULL_HISTORY ->
              AppInfoScreen(TitleModuleState(item))
          // Each sub-module is mapped to its audio item, so every element of subModules must be an
          // AudioModuleVo; an empty subModules gives an empty media list.
          Template.AUDIO_ITEMS ->
              app.audio.ui.showMediaList(
                  item.subModules.map(AudioModuleVo::audioItem),
                  itemClick = secondaryAction,
                  primaryAction,
              )
          // URL clicks are routed through the stored navigator by wrapping it in
          // ExternalUrlClickHandler.
          Template.WEB_VIEW -> app.webview2.WebScreen(
            WebViewModuleState(item), colorScheme = colorScheme, onUrlClick = ExternalUrlClickHandler(navigator))
          Template.POLLS -> app.tdj.ui2.TdjScreen.TdjScreenContent(MonologueState(item), secondaryAction, primaryAction)
          // The three ad templates all pass the item's adId and adRequest, differing only in which
          // banner composable renders them.
          Template.ADS_SMALL ->
              app.ads2.AdBannerSmall(adId = item.adId, adRequest = item.adRequest)
          Template.ADS_LARGE ->
              app.ads2.AdBannerLarge(adId = item.adId, adRequest = item.adRequest)
          Template.ADS_TABLET ->
              app.ads2.AdBannerFixed(adId = item.adId, adRequest = item.adRequest)
          // ADS_FIXED, like any unlisted template caught by else, emits nothing, leaving that
          // entry empty in the list.
          Template.ADS_FIXED -> Unit
          Template.BULLETIN -> app.home2.HomeContent(BulletinListState(item), secondaryAction, primaryAction)
          else -> {
            Unit
          }
        }
      }
}
