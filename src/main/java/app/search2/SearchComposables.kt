/*
 * Holds three fixed composable lambdas that the search screen passes as slot content: the confirm
 * button's label, the search field's placeholder and the search icon. Because they live in an
 * object, the same lambda instances are reused on every recomposition. Each one reads its text,
 * painter, style or colour through a numeric resource id.
 */
package app.search2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui.theme.helperStyle
import app.ui.theme.labelStyle

/**
 * Composable lambdas shared by the search screen.
 */
internal object SearchComposables {
    private const val STRING_CONFIRM = 2131886463
    private const val STRING_SEARCH = 2131886724

    /**
     * Runs in RowScope because it is passed as a Button's content.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text(
                text = stringResource(STRING_CONFIRM),
                style = labelStyle(2131099948)
        )
    }

    val dialogLambda: @Composable () -> Unit = {
        Text(
                text = stringResource(STRING_SEARCH),
                style = helperStyle(2131099949)
        )
    }

    /**
     * The tint colour replaces the painter's own colours.
     */
    val iconLambda: @Composable () -> Unit = {
        Icon(
                painter = painterResource(2131231062),
                contentDescription = "",
                tint = colorResource(2131099952)
        )
    }
}
