package player.ui

import app.R
import app.ui.theme.ThemeSurface
import audio.player.LoadingIndicator
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource

/**
 * A container for card content with loading indicator support.
 * 
 * Appears as a normal container but can display a loading indicator
 * above the content.
 * 
 * @param modifier Modifier to apply to the container
 * @param showIndicator Whether to show the loading indicator
 * @param content The actual card content to display
 */
@Composable
fun CardContent(
    modifier: Modifier = Modifier,
    showIndicator: Boolean = false,
    content: @Composable () -> Unit
) {
    ThemeSurface {
        // The caller's modifier is not used here. The surface always fills the space, and the
        // modifier goes to the inner content box instead.
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The top bar holds only the loading indicator, so the scaffold's padding values push
            // the content below it while it shows. When the indicator is hidden, the bar is empty.
            // Padding is applied before the background, so the black fill stays out of the bar
            // area.
            Scaffold(
                topBar = {
                    // Invisible container - no background, just for layout
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Show loading indicator at the top if loading
                        if (showIndicator) {
                            LoadingIndicator.Show()
                        }
                    }
                }
            ) { paddingValues ->
                // Actual card content area
                Box(
                    modifier = modifier
                        .padding(paddingValues)
                        .background(colorResource(R.color.bg_black), RectangleShape),
                    contentAlignment = Alignment.TopStart
                ) {
                    content()
                }
            }
        }
    }
}
