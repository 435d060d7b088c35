/*
 * Builds a clickable option row: a string label followed by a tinted icon. OptionItem fixes the
 * row's size from dimension resources and forwards taps to its callback. It draws its two parts
 * through OptionLabel and the local Icon overload, which applies a fixed size and the
 * primary-colour tint.
 */
package app.streaming

import app.R

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.theme.iconStyle

@Composable
fun Icon(modifier: Modifier = Modifier, iconRes: Int) {
    // Passing a painter resolves this call to the material Icon rather than recursing into this
    // overload.
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = "",
        modifier = modifier.size(dimensionResource(id = R.dimen.size_x3)),
        tint = colorResource(id = R.color.colorPrimary),
    )
}

@Composable
fun OptionItem(modifier: Modifier = Modifier, labelRes: Int, iconRes: Int, onOptionClick: () -> Unit) {
    // Clickable is applied after padding, so taps register only inside the horizontal padding, not
    // on its margins.
    Row(
        modifier = modifier
            .size(
                width = dimensionResource(id = R.dimen.size_long),
                height = dimensionResource(id = R.dimen.size_x2),
            )
            .padding(horizontal = dimensionResource(id = R.dimen.padding_micro))
            .clickable { onOptionClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OptionLabel(labelRes = labelRes)
        Icon(iconRes = iconRes)
    }
}

@Composable
fun OptionLabel(modifier: Modifier = Modifier, @StringRes labelRes: Int) {
    Text(
        text = stringResource(id = labelRes),
        modifier = modifier,
        style = iconStyle(R.color.purple_700),
    )
}
