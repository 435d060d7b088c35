package es.melrevex.group.presentationlayer.feature.menu.view.ui

import android.os.Bundle

import androidx.fragment.app.Fragment

import es.melrevex.group.presentationlayer.base.ScreenState
import es.melrevex.group.presentationlayer.domain.MenuoptionVo
import es.melrevex.group.presentationlayer.feature.menu.view.state.MenuState
import es.melrevex.group.presentationlayer.feature.menu.viewmodel.MenuFragmentViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The menu screen: asks its view model for the menu once created, and renders each menu that
 * arrives.
 */
abstract class BaseMenuFragment : Fragment() {

    protected val menuViewModel: MenuFragmentViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // menuState is observed before requestMenu, which writes to it
        menuViewModel.menuState.observe(this) { state ->
            val menu = (state as? ScreenState.Render)?.renderState
            if (menu is MenuState.ShowMenu) renderMenu(menu.menuOptions, false)
        }
        menuViewModel.requestMenu()
    }

    open fun renderMenu(menuOptions: List<MenuoptionVo>?, isSubmenu: Boolean) {}
}
