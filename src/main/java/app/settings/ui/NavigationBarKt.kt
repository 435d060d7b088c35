/*
 * Renders the settings screen as a lazily built vertical list that fills the available space, with
 * one SettingsSection row for each entry in uiState.settings.sections. Each row gets a click
 * handler chosen by its type, and the three toggle callbacks are passed straight through to the
 * row, which decides which one fires.
 */
package app.settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import uistate.SettingsUiState
import model.SettingsType
import section.SettingsSectionItem
import settings3.ConsentViewModel

@Composable
fun NavigationBar(
    viewModel: ConsentViewModel,
    uiState: SettingsUiState,
    onNavigationSelected: (SettingsType) -> Unit,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onToggle: () -> Unit = {},
    onDefault: () -> Unit = {},
    onSectionAction: () -> Unit = {})  {

    Box(
        modifier = modifier
            .fillMaxSize()
    ) {
        LazyColumn {
            val sections: List<SettingsSectionItem> = uiState.settings.sections
            // Rows keep the order of the sections list, and an empty list leaves only the empty
            // full-size box.
            items(sections) { section ->
                SettingsSection(
                    modifier = when (section.type) {
                        // Navigation and Information rows report their own type so the caller can
                        // pick the destination.
                        SettingsType.Navigation,
                        SettingsType.Information -> Modifier.clickable {
                            onNavigationSelected(section.type)
                        }

                        // CustomType rows call onSectionAction without a type, and every other
                        // type gets a plain Modifier with no click handler.
                        SettingsType.CustomType -> Modifier.clickable {
                            onSectionAction()
                        }

                        else -> Modifier
                    },
                    viewModel = viewModel,
                    uiState = uiState,
                    settingsSection = section,
                    onBack = onBack,
                    onToggle = onToggle,
                    onDefault = onDefault
                )
            }
        }
    }
}
