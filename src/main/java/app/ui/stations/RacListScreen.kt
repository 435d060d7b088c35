/*
 * Shows a lazy vertical list with one streaming row per item. The row at selectedIndex is drawn as
 * selected. Every other row, when clicked, starts the view model's play handler on its IO
 * dispatcher.
 */
package app.ui.stations

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.streaming.StreamingRow
import app.vo.StreamingItem
import app.bottomsheet.BottomSheetViewModel
import app.bottomsheet.onStreamingPlayClick

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

@Composable
fun RacListScreen(
    modifier: Modifier = Modifier,
    items: List<StreamingItem> = emptyList(),
    selectedIndex: Int? = null,
    viewModel: BottomSheetViewModel,

) {
    LazyColumn(modifier = modifier) {
        itemsIndexed(items) { index, item ->
            if (selectedIndex != null && index == selectedIndex) {
                // The selected item gets no click handler
                StreamingRow(
                    station = item,
                    isLive = viewModel.isLive,
                    isSelected = true
                )
            } else {
                // Other items -> clickable
                StreamingRow(
                    station = item,
                    isLive = viewModel.isLive,
                    onClick = {
                        viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                            viewModel.onStreamingPlayClick(it)
                        }
                    }
                )
            }
        }
    }
}
