package app.newsdetails.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/** A news item's page: a retry while it has not come, then its link once it has one. */
@Composable
fun ComposedModuleDetail(item: DialogItem, onReload: () -> Unit, onLinkClick: (String) -> Unit) {
    Column {
        ui.dialog.DialogItem(dialogItem = item)
        if (item.title.isEmpty()) {
            TextButton(onClick = onReload) { Text(stringResource(R.string.news_reload)) }
        } else if (item.webUrl.isNotEmpty()) {
            TextButton(onClick = { onLinkClick(item.webUrl) }) { Text(stringResource(R.string.news_read_more)) }
        }
    }
}
