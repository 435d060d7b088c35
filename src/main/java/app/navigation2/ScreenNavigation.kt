/*
 * Builds a bottom navigation bar of five Screen entries, each drawn as an icon and a label whose
 * resources are picked by the entry's ordinal. For each entry, NavigationBar works out whether its
 * tab equals selectedTab and passes that flag to ScreenIcon and ScreenTitle, which both take their
 * color from selectedColor. A click builds an ActionDispatcher from the screen and all fifteen
 * callbacks, then invokes it, so the choice of callback is made there rather than here. An entry
 * whose ordinal has no branch in ScreenIcon or ScreenTitle falls to else and leaves that slot
 * empty.
 */
package app.navigation2

import app.R

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.navigation.NavigationTab
import app.navigation.Screen
import app.ui.theme.defaultFontFamily as fontFamily
import app.ui.util.calculateTextSpacing

/**
 * Emits the label for a screen by matching its ordinal. Ordinals without a branch reach else and
 * emit nothing, so the item has no label. Because the keys are positions, reordering or inserting
 * entries in Screen shifts the ordinals and silently pairs screens with the wrong strings. Every
 * branch takes its font size from calculateTextSpacing(11) and its line height from
 * calculateTextSpacing(13), so a change to the label style has to be repeated in each branch.
 */
@Composable
fun ScreenTitle(screen: Screen, selected: Boolean) {
    // Branches are keyed by the position of the entry in Screen
    when (screen.ordinal) {
        // Only branches 3, 7 and 11 stretch the text across the item's full width; the other
        // branches size the text to its content.
        3 -> Text(
            text = stringResource(2131886753),
            modifier = Modifier.fillMaxWidth(),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        7 -> Text(
            text = stringResource(2131886763),
            modifier = Modifier.fillMaxWidth(),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        8 -> Text(
            text = stringResource(2131886762),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        11 -> Text(
            text = stringResource(2131886757),
            modifier = Modifier.fillMaxWidth(),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        13 -> Text(
            text = stringResource(2131886759),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        20 -> Text(
            text = stringResource(2131886766),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        21 -> Text(
            text = stringResource(2131886760),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        22 -> Text(
            text = stringResource(2131886764),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        23 -> Text(
            text = stringResource(2131886761),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        // Branches 24, 25 and 29 are limited to one line and end in an ellipsis when the text is
        // too long; the other branches have no line limit and can wrap inside the item.
        24 -> Text(
            text = stringResource(2131886765),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        25 -> Text(
            text = stringResource(2131886756),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        26 -> Text(
            text = stringResource(2131886754),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        27 -> Text(
            text = stringResource(2131886751),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        28 -> Text(
            text = stringResource(2131886755),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13)
        )

        29 -> Text(
            text = stringResource(2131886758),
            color = selectedColor(selected),
            fontSize = calculateTextSpacing(11),
            fontFamily = fontFamily,
            lineHeight = calculateTextSpacing(13),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        else -> Unit
    }
}

/**
 * Uses the same ordinal keys as ScreenTitle, and the two lists must stay in step: an ordinal
 * handled in one but not the other gives an item with an icon and no label, or a label and no
 * icon. The order of the branches does not affect matching because each key appears once, so 27
 * before 26 behaves the same as the reverse. Each icon is tinted through selectedColor, so its
 * color tracks the label's.
 */
@Composable
fun ScreenIcon(screen: Screen, selected: Boolean) {
    // Branches are keyed by the position of the entry in Screen
    when (screen.ordinal) {
        3 -> Icon(
            painter = painterResource(2131231023), contentDescription = "",
            tint = selectedColor(selected)
        )

        7 -> Icon(
            painter = painterResource(2131231058), contentDescription = "",
            tint = selectedColor(selected)
        )

        8 -> Icon(
            painter = painterResource(2131231056), contentDescription = "",
            tint = selectedColor(selected)
        )

        11 -> Icon(
            painter = painterResource(2131231000), contentDescription = "",
            tint = selectedColor(selected)
        )

        13 -> Icon(
            painter = painterResource(2131231038), contentDescription = "",
            tint = selectedColor(selected)
        )

        20 -> Icon(
            painter = painterResource(2131231069), contentDescription = "",
            tint = selectedColor(selected)
        )

        21 -> Icon(
            painter = painterResource(2131231050), contentDescription = "",
            tint = selectedColor(selected)
        )

        22 -> Icon(
            painter = painterResource(2131231059), contentDescription = "",
            tint = selectedColor(selected)
        )

        23 -> Icon(
            painter = painterResource(2131231052), contentDescription = "",
            tint = selectedColor(selected)
        )

        24 -> Icon(
            painter = painterResource(2131231045), contentDescription = "",
            tint = selectedColor(selected)
        )

        25 -> Icon(
            painter = painterResource(2131231030), contentDescription = "",
            tint = selectedColor(selected)
        )

        27 -> Icon(
            painter = painterResource(2131231016), contentDescription = "",
            tint = selectedColor(selected)
        )

        26 -> Icon(
            painter = painterResource(2131231027), contentDescription = "",
            tint = selectedColor(selected)
        )

        28 -> Icon(
            painter = painterResource(2131231028), contentDescription = "",
            tint = selectedColor(selected)
        )

        29 -> Icon(
            painter = painterResource(2131231039), contentDescription = "",
            tint = selectedColor(selected)
        )

        else -> Unit
    }
}

/**
 * Takes only click callbacks plus the current tab; it holds no state, and selection comes entirely
 * from selectedTab on each recomposition. Only five screens are shown, but all fifteen callbacks
 * are passed on, because ActionDispatcher receives the full set and picks the one for the clicked
 * screen.
 */
@Composable
@Suppress("LongParameterList")
fun NavigationBar(
    selectedTab: NavigationTab?,
    onClickHome: () -> Unit,
    onClickRaC: () -> Unit,
    onClickPodcast: () -> Unit,
    onClickTalviVo: () -> Unit,
    onClickMenu: () -> Unit,
    onClickTdj: () -> Unit,
    onClickBrarilio: () -> Unit,
    onClickResults: () -> Unit,
    onClickObtaZa: () -> Unit,
    onClickFendenixMotel: () -> Unit,
    onClickBeldaNor: () -> Unit,
    onClickDJs: () -> Unit,
    onClickJaviYMar: () -> Unit,
    onClickMateoYAndres: () -> Unit,
    onClickInterviews: () -> Unit
) {
    // This call passes a modifier, a container color and a content lambda, so it matches the
    // material3 NavigationBar imported above and not this function, whose parameters are all
    // callbacks. The bar's height comes from the bottom_navigation_bar_height dimension resource.
    NavigationBar(
        modifier = Modifier.height(dimensionResource(R.dimen.bottom_navigation_bar_height)),
        containerColor = colorResource(R.color.background_full_white)
    ) {
        // The order of this list sets the order of the items from left to right. Each of these
        // screens needs a branch in both ScreenIcon and ScreenTitle, or its item renders with an
        // empty slot.
        val tabs = listOf(
            Screen.Home,
            Screen.RaC,
            Screen.Podcast,
            Screen.TalviVo,
            Screen.Menu
        )
        // screen.tab() maps each screen to the NavigationTab that is compared with selectedTab.
        tabs.forEach { screen ->
            val tab = screen.tab()
            // Selection is plain equality, so at most the items whose tab equals selectedTab are
            // highlighted. A null selectedTab leaves every item unselected unless tab() itself
            // yields null.
            val selected = selectedTab == tab
            // The arguments go to ActionDispatcher by position, and their order differs from this
            // function's parameters: onClickMenu comes after onClickResults. Any change has to
            // follow ActionDispatcher's own parameter order. A new dispatcher is built and invoked
            // on every click.
            NavigationBarItem(
                selected = selectedTab == tab,
                onClick = {
                    ActionDispatcher(
                        screen,
                        onClickHome,
                        onClickRaC,
                        onClickPodcast,
                        onClickTalviVo,
                        onClickTdj,
                        onClickBrarilio,
                        onClickResults,
                        onClickMenu,
                        onClickObtaZa,
                        onClickFendenixMotel,
                        onClickBeldaNor,
                        onClickDJs,
                        onClickJaviYMar,
                        onClickMateoYAndres,
                        onClickInterviews
                    )()
                },
                icon = { ScreenIcon(screen, selected) },
                label = { ScreenTitle(screen, selected) },
                colors = NavigationBarItemDefaults.colors(indicatorColor = Color.Transparent)
            )
        }
    }
}

/**
 * Needs to be a composable because colorResource reads resources from the composition. It returns
 * R.color.primary_red for a selected item and R.color.text_secondary_grey otherwise. The indicator
 * color is set to Color.Transparent, so this tint and text color are the only visual sign of which
 * item is selected.
 */
@Composable
fun selectedColor(selected: Boolean) = if (selected) {
    colorResource(R.color.primary_red)
} else {
    colorResource(R.color.text_secondary_grey)
}
