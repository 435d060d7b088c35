/*
 * Defaults to an inactive CUSTOM_ERROR, which the view model uses to clear errors.
 */
package app.ui.state

import app.model.CoverStatus

data class ErrorScreenState(
    val errorScreenType: CoverStatus = CoverStatus.CUSTOM_ERROR,
    val isErrorActive: Boolean = false
)
