/*
 * Read-only property delegate that holds its value weakly, so reads return null once the value has
 * been garbage-collected.
 */
package buildup.kotlin.common.extensions

import java.lang.ref.WeakReference

import kotlin.reflect.KProperty

class WeakRef<out T>(value: T?) {

    private val weakReference: WeakReference<T> = WeakReference<T>(value)

    operator fun getValue(thisRef: Any, property: KProperty<*>): T? = weakReference.get()
}
