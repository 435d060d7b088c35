/*
 * Draws one settings row as a title and subtitle column on a coloured box, with a trailing control
 * laid over the right edge and chosen by the section type. Navigation, Information, DarkLightMode,
 * CustomColor and CustomType get a next icon. System, DontSell and Save get a switch whose state
 * is read from the ui state and whose changes go out through one of three callbacks. Any other
 * type shows text only. The isHighlighted flag sets the text and icon colours, and click handling
 * comes only from the modifier passed in by the caller.
 */
package app.settings.ui

import app.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import section.SettingsSectionItem
import uistate.SettingsUiState
import settings3.ConsentViewModel
import model.SettingsType
import app.ui.theme.menuStyle
import app.ui.theme.dialogStyle

@Composable
fun SettingsSection(
    modifier: Modifier = Modifier,
    viewModel: ConsentViewModel,
    uiState: SettingsUiState,
    settingsSection: SettingsSectionItem,
    onBack: () -> Unit = {},
    onToggle: () -> Unit = {},
    onDefault: () -> Unit = {})  {

    // The caller's modifier is applied before the sizing and background, so a click handler
    // supplied by the list covers the whole row.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = colorResource(id = R.color.color_background))
    ) {
        // The column holds only the text; the trailing control is aligned to CenterEnd inside the
        // Box, so it sits over the row's right side instead of taking space from the column.
        Column(
            modifier = Modifier.padding(dimensionResource(id = R.dimen.settings_section_padding)),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.settings_section_spacing))
        ) {
            // isHighlighted switches both text colours together: a white title and light grey
            // subtitle when set, and a grey title with a black_300 subtitle otherwise. The fixed
            // heights keep each row's text block the same size.
            Text(text = settingsSection.title, modifier = Modifier.height(dimensionResource(id = R.dimen.settings_section_title_height)), style = menuStyle(if (settingsSection.isHighlighted) R.color.white else R.color.grey))
            Text(text = settingsSection.subtitle, modifier = Modifier.height(dimensionResource(id = R.dimen.settings_section_subtitle_height)), style = dialogStyle(if (settingsSection.isHighlighted) R.color.grey_light else R.color.black_300))
        }
        // The icon tint follows the same flag, orange when highlighted and black_500 otherwise.
        when (settingsSection.type) {
            SettingsType.Navigation,
            SettingsType.Information,
            SettingsType.DarkLightMode,
            SettingsType.CustomColor,
            SettingsType.CustomType -> Icon(
                painter = painterResource(id = R.drawable.next_icon),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = dimensionResource(id = R.dimen.settings_section_icon_padding)),
                tint = colorResource(id = if (settingsSection.isHighlighted) R.color.orange else R.color.black_500))
            // checked is read from uiState, not held locally, so the switch only moves when the
            // caller updates uiState after the callback. The inner else branch never runs, because
            // the outer branch admits only these three types.
            SettingsType.System,
            SettingsType.DontSell,
            SettingsType.Save -> Switch(
                checked = when (settingsSection.type) {
                    SettingsType.System -> { uiState.systemEnabled }
                    SettingsType.DontSell -> { uiState.dontSellEnabled }
                    SettingsType.Save -> { uiState.saveEnabled }
                    else -> false
                },
                // The new checked value is ignored; each toggle type reports to its own callback.
                onCheckedChange = {
                    when (settingsSection.type) {
                        // Save reports through onBack, System through onToggle and DontSell
                        // through onDefault, so reordering these branches changes which caller
                        // action each switch triggers.
                        SettingsType.Save -> { onBack() }
                        SettingsType.System -> { onToggle() }
                        SettingsType.DontSell -> { onDefault() }
                        else -> {}
                    }
                },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = dimensionResource(id = R.dimen.settings_section_switch_padding)),
                colors = SwitchDefaults.colors(
                    checkedTrackColor = colorResource(id = R.color.switch_checked_track),
                    checkedBorderColor = colorResource(id = R.color.switch_checked_border),
                    uncheckedThumbColor = colorResource(id = R.color.black_100),
                    uncheckedTrackColor = colorResource(id = R.color.black_200),
                    uncheckedBorderColor = colorResource(id = R.color.switch_unchecked_border),
                )
            )
            else -> {}
        }
    }
}
