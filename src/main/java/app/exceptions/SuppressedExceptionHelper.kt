/*
 * Marks one Throwable as suppressed by another through reflection, looking up a one-argument
 * addSuppressed once in MethodHolder; when no such method exists, addSuppressed does nothing.
 */
package app.exceptions

import java.lang.reflect.Method

open class SuppressedExceptionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        MethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    object MethodHolder {
        val addSuppressedMethod: Method? = Throwable::class.java.methods
            .firstOrNull { method -> method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java }

        private val getSuppressedMethod = Throwable::class.java.methods.firstOrNull { method -> method.name == "getSuppressed" }
    }
}
