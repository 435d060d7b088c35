/*
 * Shows a full-size dialog with a horizontal pager of what's-new items at the top and, at the
 * bottom, a drawRepeatedBorders row plus one button. The number of pages comes from
 * uiState.whatsNewList, and the current page only chooses the button text, since the button calls
 * onAcceptDialog from any page.
 */
package app.dialog2

import app.R
import app.border.RepeatedBorderColumn
import app.whatsnew.WhatsNewUiState
import ui.dialog.DialogItem
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

@Composable
internal fun AcceptDialog(uiState: WhatsNewUiState, isTablet: Boolean, onAcceptDialog: () -> Unit, modifier: Modifier=Modifier,){
    // pageCount is given as a lambda that reads the list size, so an empty list yields zero pages.
    val pagerState = rememberPagerState(pageCount = {uiState.whatsNewList.size})
    Box(modifier=modifier.fillMaxSize()) {

        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .height(dimensionResource(2131166604))
                .fillMaxWidth()
                .align(Alignment.TopCenter)
        ) { page ->
            DialogItem(dialogItem = uiState.whatsNewList[page])
        }
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
        ) {
            // With a single page the drawRepeatedBorders row is left out; otherwise it receives
            // the current page and the list size.
            if (pagerState.pageCount > 1) {
                RepeatedBorderColumn.drawRepeatedBorders(pagerState.currentPage, uiState.whatsNewList.size, 2131166603, 2131166602, 2131166601, 2131100008, 2131100012, 2131100011)
            }
            // Tablets get a circle-shaped button, other devices a rectangle.
            Button(
                onClick = onAcceptDialog,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = dimensionResource(2131166600), horizontal = dimensionResource(2131166599)),
                shape = if (isTablet) CircleShape else RectangleShape,
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(2131100009)),
            ) {
                // The last page shows the accept text, every other page the text for moving on
                Text(
                    text = stringResource(if (pagerState.currentPage == pagerState.pageCount - 1) R.string.accept_whats_new else 2131886742),
                    color = colorResource(2131100010),
                )
            }
        }
    }
}
