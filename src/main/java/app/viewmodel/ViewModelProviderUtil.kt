/*
 * Gets or creates a ViewModel of modelClass in the owner's store. It tries the explicit factory
 * first, then the owner's default factory, and finally NewInstanceFactory.
 */
package app.viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

object ViewModelProviderUtil {

    @Composable
    fun <T : ViewModel> createViewModel(
        modelClass: Class<T>,
        owner: ViewModelStoreOwner,
        factory: ViewModelProvider.Factory?,
        extras: CreationExtras,
    ): T = if (factory != null) {
        // Indexing the provider with [modelClass] returns the instance already stored under that
        // class's key, and creates one only when none is stored.
        ViewModelProvider(
            store = owner.viewModelStore,
            factory = factory,
            defaultCreationExtras = extras
        )
    } else if (owner is HasDefaultViewModelProviderFactory) {
        ViewModelProvider(
            store = owner.viewModelStore,
            factory = owner.defaultViewModelProviderFactory,
            defaultCreationExtras = extras
        )
    } else {
        // This fallback ignores the given extras and passes CreationExtras.Empty.
        // NewInstanceFactory needs modelClass to have a no-argument constructor.
        ViewModelProvider(
            store = owner.viewModelStore,
            factory = ViewModelProvider.NewInstanceFactory.instance,
            defaultCreationExtras = CreationExtras.Empty
        )
    }[modelClass]

}
