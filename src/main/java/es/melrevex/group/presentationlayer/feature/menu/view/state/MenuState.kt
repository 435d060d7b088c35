/*
 * The two outcomes of a menu request: options to render, or a failure.
 */
package es.melrevex.group.presentationlayer.feature.menu.view.state

import es.melrevex.group.presentationlayer.domain.FailureVo
import es.melrevex.group.presentationlayer.domain.MenuoptionVo

sealed class MenuState {
    data class ShowMenu(val menuOptions: List<MenuoptionVo>?) : MenuState()

    /**
     * BaseMenuFragment's observer renders only ShowMenu, so this state passes it unrendered.
     */
    data class ShowError(val failureVo: FailureVo) : MenuState()
}
