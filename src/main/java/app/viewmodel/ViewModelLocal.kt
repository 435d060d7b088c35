/*
 * Provides a composition local for a ViewModelStoreOwner, plus a lookup that prefers the provided
 * owner and falls back to the owner attached to the current view tree. The result can still be
 * null.
 */
package app.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner

object ViewModelLocal {

    /**
     * Used as the default factory, so reading the local with no provider yields null instead of
     * failing.
     */
    private val null_provider = {
        null
    }

    val LocalViewModelStoreOwner: ProvidableCompositionLocal<ViewModelStoreOwner?> =
        compositionLocalOf(defaultFactory = null_provider)

    @Composable
    fun currentViewModelStoreOwner(): ViewModelStoreOwner? {
        return LocalViewModelStoreOwner
            .current ?: ViewTreeViewModelStoreOwner.get(LocalView.current)
    }
}
