/*
 * ViewModel exposing a PreferencesManager and an always-true enabled flag.
 */
package preferences

import player.ui.BaseViewModel
import preferences2.PreferencesManager

class PreferencesViewModel(
    val preferencesManager: PreferencesManager
) : BaseViewModel() {

    val isEnabled: Boolean = true
}
