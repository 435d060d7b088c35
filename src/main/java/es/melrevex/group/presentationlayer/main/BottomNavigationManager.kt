/*
 * Turns bottom-menu taps into screen states and remembers the last tapped item so that a repeat
 * tap on the same tab gives no new state. The menu item is the exception and renders on every tap.
 */
package es.melrevex.group.presentationlayer.main

import android.view.MenuItem

import es.melrevex.group.presentationlayer.R
import es.melrevex.group.presentationlayer.base.ScreenState
import es.melrevex.group.presentationlayer.feature.main.view.state.MainState

object BottomNavigationManager {

    /**
     * Zero stands for no tab; resetBottomFragment restores it so the next tab tap always renders.
     */
    private var currentBottomFragmentId = 0

    /**
     * Returns null for a repeat tap on home, news or programs, or for an unknown item. For
     * example, tapping home twice gives ShowHomeFragment and then null.
     */
    fun navigateMenu(item: MenuItem): ScreenState.Render<out MainState>? {
        val state = when {
            item.itemId == R.id.option_home && item.itemId != currentBottomFragmentId -> {
                ScreenState.Render(MainState.ShowHomeFragment)
            }
            item.itemId == R.id.option_news && item.itemId != currentBottomFragmentId -> {
                ScreenState.Render(MainState.ShowNewsFragment("https://www.radio.example/api/es/appbeta/channel/11"))
            }
            item.itemId == R.id.option_programs && item.itemId != currentBottomFragmentId -> {
                ScreenState.Render(MainState.ShowProgramsFragment("https://www.radio.example/api/es/appbeta/channel/37"))
            }
            item.itemId == R.id.option_menu -> {
                ScreenState.Render(MainState.ShowMenuFragment)
            }
            else -> {
                null
            }
        }

        // Updated even when state is null, so tapping the menu and then home renders home again.
        currentBottomFragmentId = item.itemId

        return state
    }

    fun resetBottomFragment() {
        currentBottomFragmentId = 0
    }
}
