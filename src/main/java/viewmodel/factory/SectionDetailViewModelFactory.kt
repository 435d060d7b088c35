/*
 * Creates view models for an activity. Each create call wraps the extras in a holder and looks up
 * the entry point from the application component. It then builds a new component and returns a
 * ComponentViewModel cast to the requested type.
 */
package viewmodel.factory

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class SectionDetailViewModelFactory(activity: ComponentActivity) :
    ViewModelProvider.Factory {

    /**
     * Only its application context is used, when looking up the entry point.
     */
    private val context: Context = activity
    
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val extrasBridge = CreationHolder().apply { creationExtras = extras }

        val entryPoint = EntryPointLookup.get(
            ViewModelEntryPoint::class.java,
            context.applicationContext.getComponent()
        )
        
        val activityComponent = entryPoint.builder()
            .build()

        return ComponentViewModel(activityComponent, extrasBridge) as T
    }
}
