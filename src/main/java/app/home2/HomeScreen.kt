/*
 * Renders one home-screen module as a vertical column: the module title on top, then one card per
 * sub-module, picked by content type. Image sub-modules are rebuilt as a ModuleVo inside an
 * ImageBannerState and drawn by ModuleCard. Episode sub-modules are wrapped in a
 * VerticalProgramItemState and drawn by ModuleItem. Both callbacks are passed through unchanged,
 * so the caller decides what navigation and playback do.
 */
package app.home2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.material.Text
import app.R
import app.audio.AudioItem
import app.content.ContentType
import app.module.ModuleCard
import app.ui.state.ImageBannerState
import app.module2.ModuleItem
import app.ui.state.VerticalProgramItemState
import app.ui.state.VerticalProgramListState
import app.ui.theme.cardStyle
import app.vo.ModuleVo
import java.util.Locale

/**
 * Only image and episode sub-modules are drawn, in list order. An empty sub-module
 * list leaves just the title.
 */
@Composable
fun HomeContent(
    uiState: VerticalProgramListState,
    onClickModule: (moduleId: Long, contentType: ContentType) -> Unit,
    onPlayModule: (AudioItem) -> Unit
) {
    // The Box adds top padding from a dimension resource and pins the column to the top-start
    // corner, while the column centres its own children.
    Box(
        modifier = Modifier.padding(top = dimensionResource(2131166597)),
        contentAlignment = Alignment.TopStart
    ) {
        // spacedBy puts the gap only between children, so a module with no drawn sub-modules gets
        // no gap under its title.
        Column(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(2131166596)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Locale.ROOT keeps the uppercase result independent of the device language; under
            // Turkish rules, for example, "i" would become a dotted "İ".
            Text(
                text = uiState.module.title.uppercase(Locale.ROOT),
                modifier = Modifier.padding(horizontal = dimensionResource(2131166595)),
                style = cardStyle(
                    R.color.white
                )
            )
            // Each sub-module gives at most one card.
            for (submodule in uiState.module.subModules) {
                when (submodule.contentType) {
                    ContentType.Image -> {
                        // Banner fields shift on mapping: description becomes subTitle and name
                        // becomes subHeader. Banners get only onPlayModule, never onClickModule.
                        ModuleCard.showModuleCard(
                            uiState = ImageBannerState(
                                ModuleVo(
                                    id = submodule.id,
                                    template = submodule.template,
                                    title = submodule.title,
                                    subTitle = submodule.description,
                                    subHeader = submodule.name,
                                    audioModuleVo = submodule.audioItem
                                ),
                                false
                            ),
                            onClick = onPlayModule
                        )
                    }

                    // Episode items get both callbacks, so they can open the module by id and
                    // content type as well as start playback.
                    ContentType.Episode -> {
                        ModuleItem.drawModuleItem(
                            VerticalProgramItemState(module = submodule),
                            onClickModule = onClickModule,
                            onPlayModule = onPlayModule
                        )
                    }

                    // Other templates are not shown in this list
                    else -> {
                    }
                }
            }
        }
    }
}
