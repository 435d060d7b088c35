/*
 * Single-line Material 3 search field whose text is held by the caller: each edit goes to
 * onQueryChange and comes back through query. Pressing the keyboard's search action hands the
 * current query to onSearch. The container color stays the same whether or not the field has
 * focus.
 */
package components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.ImeAction

/**
 * One-line search field of the station lists: the keyboard's search key submits the query, isActive
 * rounds the field (both callers keep it inactive: active / onActiveChange take no part).
 */
@Composable
fun SearchTextField(
    modifier: Modifier = Modifier,
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    active: Boolean,
    onActiveChange: (Boolean) -> Unit,
    backgroundColor: Color,
    placeholder: @Composable () -> Unit,
    trailingIcon: @Composable () -> Unit,
    isActive: Boolean = false,
) {
    // singleLine blocks line breaks, so the ime action shown is Search, and KeyboardActions then
    // calls onSearch with the current query. isActive picks a circle shape over square corners,
    // and both container colors are set to backgroundColor.
    TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch(query) }),
        shape = if (isActive) CircleShape else RectangleShape,
        colors = TextFieldDefaults.colors(focusedContainerColor = backgroundColor, unfocusedContainerColor = backgroundColor),
    )
}
