package app.ui.state

import app.vo.ModuleVo

/**
 * isFullImage has no default and must be supplied on every construction.
 */
data class ImageBannerState(val module: ModuleVo, val isFullImage: Boolean)
