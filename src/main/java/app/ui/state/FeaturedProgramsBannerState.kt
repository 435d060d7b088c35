/*
 * Pairs a ModuleVo with the title of the selected station.
 */
package app.ui.state

import app.vo.ModuleVo

data class FeaturedProgramsBannerState(val module: ModuleVo, val selectedStationTitle: String)
