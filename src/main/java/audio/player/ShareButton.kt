/*
 * Shows a share icon inside an icon button that runs onShare when tapped; the caller's modifier
 * goes straight to the button, and the icon has no content description.
 */
package audio.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ShareButton(
    onShare: () -> Unit,
    modifier: Modifier = Modifier
) {
    IconButton(
        onClick = onShare,
        modifier = modifier
    ) {
        Icon(
            imageVector = Icons.Filled.Share,
            contentDescription = null
        )
    }
}
