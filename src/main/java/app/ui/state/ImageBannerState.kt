package app.ui.state

import app.vo.ModuleVo

/**
 * geolocationValue has no default and must be supplied on every construction.
 */
data class ImageBannerState(val module: ModuleVo, val geolocationValue: Boolean)
