/*
 * Builds a scrolling screen whose first item is caller-supplied content and whose remaining items
 * render modules by template ordinal. The header is composed inside the LazyColumn, so it scrolls
 * with the modules rather than staying pinned. Defaults come from the Header-prefixed no-op
 * objects and content types from HeaderNullMapper. Callbacks reach the rows unchanged, except for
 * ordinals 6 and 7, which add a ContentType.
 */
package app.settings2

import app.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.foundation.ExperimentalFoundationApi
import app.ads2.AdBannerFixed
import app.ads2.AdBannerLarge
import app.ads2.AdBannerSmall
import app.bulletins.BulletinList
import app.compose.module.ModuleCard
import app.content.ContentType
import app.home.compose.ProgramPager
import app.home2.HomeContent
import app.module.ModuleCard.showModuleCard
import app.vo.ModuleVo
import app.program.ProgramScreen
import app.programlist.HorizontalProgramList
import app.programrow.ProgramRow
import app.tdj.ui.ModuleList as CompleteHoursList
import app.tdj.ui2.TdjScreenContent
import app.ui.content.ContentScreen
import app.ui.appinfo.AppInfoScreen
import app.ui.feed.showContent
import app.ui.state.AddBannerState
import app.ui.state.BulletinListState
import app.ui.state.CardBannerState
import app.ui.state.CompleteHoursState
import app.ui.state.FeaturedPodcastBannerState
import app.ui.state.FeaturedProgramsBannerState
import app.ui.state.HorizontalProgramListState
import app.ui.state.ImageBannerState
import app.ui.state.MonologueState
import app.ui.state.FeedState
import app.uistate.ProgramRowState
import app.ui.state.RecommendedProgramsBannerState
import app.ui.state.TitleModuleState
import app.ui.state.VerticalProgramListState
import app.ui.state.WebViewModuleState
import app.audio.AudioItem
import app.webview2.WebScreen
import brarilio.ui.BrarilioScreenContent
import brabelia.ui.BrabeLiaScreen

/**
 * Same per-module dispatch as ModuleList, preceded by one header row. The header is shown even
 * when modules is empty. selectedStationTitle reaches only the ordinal 3 row.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ModuleListWithHeader(
    header: @Composable () -> Unit,
    onClickModule: (Long, ContentType) -> Unit,
    modules: List<ModuleVo>,
    modifier: Modifier = Modifier,
    onPlayModule: (AudioItem) -> Unit = HeaderItemClickNoOp,
    onClickStations: () -> Unit = HeaderNoOpAction,
    selectedStationTitle: String = ""
) {
    // Captured by the ordinal 21 row only, where ExternalUrlClickHandler forwards each clicked web
    // URL to openUri.
    val uriHandler = LocalUriHandler.current

    // Unlike ModuleList, this paints R.color.background. Because it is chained after the caller's
    // modifier, it fills the area left inside anything the caller applied first, such as padding.
    // The dimen16 padding wraps header and modules together, and dimen8 also separates the header
    // from the first module.
    LazyColumn(
        modifier = modifier.background(
            colorResource(R.color.background),
            RectangleShape
        ),
        contentPadding = PaddingValues(
            dimensionResource(
                id = R.dimen.dimen16
            )
        ),
        verticalArrangement = Arrangement.spacedBy(
            dimensionResource(id = R.dimen.dimen8)
        )
    ) {

        // header
        item {
            // The header is a separate item ahead of the modules. With three modules the column
            // holds four items and modules[0] is the second, while the index below still counts
            // modules from 0.
            header()
        }

        // main content
        items(
            count = modules.size,
            contentType = { index -> HeaderNullMapper(modules[index]) },
            itemContent = { index ->
                val module = modules[index]
                // Dispatch on the position of the module's template within its enum
                when (module.template.ordinal) {
                    // Because the when matches on ordinal, adding or moving an entry of the
                    // template enum reroutes modules to other composables. This row ignores its
                    // module, since AddBannerState takes no arguments.
                    0 -> {
                        BrabeLiaScreen(AddBannerState())
                    }

                    1 -> {
                        BrarilioScreenContent(CardBannerState(module = module))
                    }

                    // ProgramScreen gets onClickModule under the name onClickProgram, so program
                    // clicks reach the caller's module handler.
                    2 -> {
                        ProgramScreen(
                            FeaturedPodcastBannerState(module = module),
                            onClickProgram = onClickModule,
                            onPlayModule = onPlayModule
                        )
                    }

                    3 -> {
                        // The only branch that uses selectedStationTitle and forwards onClickStations
                        // to a pager.
                        ProgramPager(
                            FeaturedProgramsBannerState(module, selectedStationTitle),
                            onClickStations = onClickStations,
                            onPlayProgram = onPlayModule
                        )
                    }

                    // Gets a plain Modifier, so nothing the caller passed as modifier reaches this
                    // row.
                    4 -> {
                        showContent(
                            uiState = FeedState(module),
                            modifier = Modifier
                        )
                    }

                    // Item clicks here call onPlayModule; ordinals 6 and 7 call onClickModule
                    // instead.
                    5 -> {
                        HorizontalProgramList(uiState = HorizontalProgramListState(module), onItemClick = onPlayModule)
                    }

                    // A clicked item with id 7 reaches the caller as onClickModule(7,
                    // ContentType.Episode). The transparent background leaves the list's
                    // R.color.background showing through.
                    6 -> {
                        HorizontalProgramList(
                            modifier =
                                Modifier
                                    .background(
                                        colorResource(R.color.transparent),
                                        RectangleShape
                                    ),
                            uiState = HorizontalProgramListState(module),
                            onClickModule = { onClickModule(it.id, ContentType.Episode) }
                        )
                    }

                    // Same list without the background; id 7 becomes onClickModule(7,
                    // ContentType.Program).
                    7 -> {
                        HorizontalProgramList(
                            uiState = HorizontalProgramListState(module),
                            onClickModule = { onClickModule(it.id, ContentType.Program) }
                        )
                    }

                    // Identical to ordinal 10: both draw a non-full image, while ordinal 13 passes
                    // isFullImage = true.
                    8 -> {
                        showModuleCard(ImageBannerState(module = module, isFullImage = false))
                    }

                    10 -> {
                        showModuleCard(ImageBannerState(module = module, isFullImage = false))
                    }

                    12 -> {
                        ContentScreen.Content(RecommendedProgramsBannerState(module))
                    }

                    13 -> {
                        showModuleCard(ImageBannerState(module = module, isFullImage = true))
                    }

                    // Shares MonologueState and both callbacks with ordinal 26, but renders
                    // through ModuleCard instead of TdjScreenContent.
                    14 -> {
                        ModuleCard(
                            MonologueState(module),
                            onPlayModule = onPlayModule,
                            onClickModule = onClickModule
                        )
                    }

                    15 -> {
                        ProgramRow(uiState = ProgramRowState(module))
                    }

                    // Arguments are positional, so their order follows HomeContent's parameters:
                    // state, then onClickModule, then onPlayModule.
                    16 -> {
                        HomeContent(VerticalProgramListState(module), onClickModule, onPlayModule)
                    }

                    // CompleteHoursList is the aliased import of another package's ModuleList, not
                    // the ModuleList in this package.
                    17 -> {
                        CompleteHoursList(uiState = CompleteHoursState(module), onPlayModule = onPlayModule, onClickModule = onClickModule)
                    }

                    18 -> {
                        AppInfoScreen(TitleModuleState(module = module))
                    }

                    // Each recomposition of this row builds a new ExternalUrlClickHandler around
                    // the same uriHandler.
                    21 -> {
                        WebScreen(uiState = WebViewModuleState(module), onClickStations = onClickStations, onClickWebUrl = ExternalUrlClickHandler(uriHandler))
                    }

                    22 -> {
                        BulletinList(
                            uiState = BulletinListState(module),
                            onPlayModule = onPlayModule,
                            onClickModule = onClickModule
                        )
                    }

                    // The three ad ordinals 23, 24 and 25 pass the module's adId and adRequest
                    // directly and differ only in which banner object shows them.
                    23 -> {
                        AdBannerSmall.showAdBanner(module.adId, module.adRequest)
                    }

                    24 -> {
                        AdBannerLarge.showAdBanner(module.adId, module.adRequest)
                    }

                    25 -> {
                        AdBannerFixed.showAdBanner(module.adId, module.adRequest)
                    }

                    26 -> {
                        TdjScreenContent(
                            uiState = MonologueState(module),
                            onPlayModule = onPlayModule,
                            onClickModule = onClickModule
                        )
                    }

                    // Ordinal 28 and unmatched ordinals such as 9, 11, 19, 20 and 27 render
                    // nothing. Each still occupies an item after the header, so spacing is added
                    // around it.
                    28 -> Unit

                    else -> Unit
                }
            }
        )
    }
}
