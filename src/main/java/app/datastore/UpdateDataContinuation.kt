/*
 * Keeps the saved locals of a suspended Updater.updateData call; invokeSuspend stores the result
 * and calls updateData again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.datastore

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class UpdateDataContinuation<T : Any>(
    private val updater: FileStore.Updater<T>,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedRef: Ref.ObjectRef<FileStore<T>>? = null
    var savedStore: FileStore<T>? = null
    var savedInput: Any? = null
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null

    var coroutineLabel = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        savedInput = result
        // Sets the sign bit and keeps the low bits, so label 2 becomes -2147483646.
        coroutineLabel = coroutineLabel or Int.MIN_VALUE
        return updater.updateData(null, this)
    }
}
