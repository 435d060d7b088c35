/*
 * Keeps application-wide dependencies in static companion fields, so modules can reach the
 * Application, the Kodein container, shared preferences, host callbacks and Gson converters
 * without passing them around. create has to run first: every field except overrideModule is
 * lateinit, so reading one earlier throws UninitializedPropertyAccessException. The remaining
 * functions only forward to what create stored.
 */
package buildup.kotlin.common.injectors

import android.app.Activity
import android.app.Application
import android.content.Context

import buildup.kotlin.domain.CoroutineErrorListener

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.conf.ConfigurableKodein
import com.google.gson.Gson

class ApplicationContextInjector {

    companion object Factory {

        lateinit var ctx: Application
        lateinit var kodein: ConfigurableKodein
        var overrideModule: Kodein.Module? = null
        lateinit var preferenceName: String
        lateinit var getLastActivityListener: GetLastActivityFromModule
        lateinit var closeAppListener: OnCloseAppFromModule
        lateinit var errorCoroutineListener: CoroutineErrorListener
        lateinit var converters: List<Gson>

        fun create(context: Application,
                   kodein: ConfigurableKodein,
                   overrideModule: Kodein.Module?,
                   preferenceName: String,
                   lastActivityListener: GetLastActivityFromModule,
                   closeListener: OnCloseAppFromModule,
                   coroutineErrorListener: CoroutineErrorListener,
                   converters: List<Gson>
        ) {
            this.ctx = context
            this.kodein = kodein
            this.overrideModule = overrideModule
            this.preferenceName = preferenceName
            this.getLastActivityListener = lastActivityListener
            this.closeAppListener = closeListener
            this.errorCoroutineListener = coroutineErrorListener
            this.converters = converters
        }

        /**
         * Imports the activity module first and the override module second, both with overriding
         * allowed, so a binding present in both ends up with the override module's version.
         */
        fun addModule(activityModules: Kodein.Module) {
            kodein.addImport(activityModules, true)
            overrideModule?.let { kodein.addImport(it, true) }
        }

        fun getLastActivity(): Activity? = getLastActivityListener.getLastActivityFromModule()

        fun onCloseApp() { closeAppListener.closeAppFromModule() }
        /**
         * Opens the private preferences file named by preferenceName on the stored Application.
         */
        fun sharedPreferences() = ctx.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        fun onCoroutineErrorListener(cause: String) { errorCoroutineListener.onCoroutineError(cause) }

    }
}
