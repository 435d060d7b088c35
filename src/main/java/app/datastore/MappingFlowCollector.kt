package app.datastore

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the value of each [Data] state downstream and rethrows the failures held by the other states.
 */
class MappingFlowCollector<T : Any>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<Any?> {
    /**
     * The cast to T is unchecked because T is erased at runtime, so a value of the wrong type
     * fails only once downstream uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Any value that is not a State, null included, fails this cast with ClassCastException.
        val data = when (val state = value as State) {
            is Data -> state.value as T
            is Final -> throw state.finalException
            is ReadException -> throw state.readException
            is UnInitialized -> error("This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542")
        }
        // Only reached for Data, so downstream receives plain values and never State wrappers.
        downstream.emit(data)
    }
}
