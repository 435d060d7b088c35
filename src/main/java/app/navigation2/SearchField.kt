/*
 * Draws a one-row top bar. Its title fills whatever width the optional back and search buttons
 * leave.
 */
package app.navigation2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.navigation.BackButton

/**
 * The screens' top bar: a back button when [showBack], the [title], and a search button when
 * [searchClick] is given.
 */
@Composable
fun SearchField(
    title: String,
    showBack: Boolean,
    onBack: () -> Unit = {},
    searchClick: (() -> Unit)? = null
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // When showBack is false no arrow is drawn, so onBack is never called.
        if (showBack) BackButton(onBack)
        Text(text = title, modifier = Modifier.weight(1f))
        // A null searchClick hides the search button completely, which is why it defaults to null
        // rather than to an empty lambda.
        if (searchClick != null) {
            IconButton(onClick = searchClick) { Icon(Icons.Default.Search, contentDescription = null) }
        }
    }
}
