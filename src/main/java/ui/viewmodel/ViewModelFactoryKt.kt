package ui.viewmodel

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import factory.ViewModelProviderFactory
import platform.LocalContext

/**
 * Returns a [ViewModelProviderFactory] for the receiver that delegates to its default factory,
 * or null if the receiver has no default factory.
 */
@Composable
fun ViewModelStoreOwner.hiltViewModelFactory(): ViewModelProviderFactory? {
    // Returns null when the receiver has no default factory, and LocalContext is then never read.
    return if (this is HasDefaultViewModelProviderFactory) {

        // Determine from current composition which activity we are hosted by
        fun injectableActivityContext(from: Context): ComponentActivity {
            // ComponentActivity must be tested before ContextWrapper because an activity is itself
            // a ContextWrapper. If a chain of wrappers ends without reaching an activity, error
            // throws IllegalStateException.
            return when (from) {
                is ComponentActivity -> from
                is ContextWrapper -> injectableActivityContext(from.baseContext)
                else -> error("Expected an activity context for creating a HiltViewModelFactory but instead found: $from")
            }
        }

        val defaultFactory = defaultViewModelProviderFactory

        val injectableContext = injectableActivityContext(LocalContext.current)
        ViewModelProviderFactory.create(injectableContext, defaultFactory)
    } else null
}
