package app.ui.feed

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

// Stores the selected item id and shows the details dialog.
class SliderChangeHandler(
    private val sliderState: MutableLongState,
    private val visibleState: MutableState<Boolean>
) : (Long) -> Unit {
    /**
     * Writes the reported id before making the dialog visible, so the dialog opens on that id.
     */
    override fun invoke(itemId: Long) {
        sliderState.longValue = itemId
        visibleState.value = true
    }
}
