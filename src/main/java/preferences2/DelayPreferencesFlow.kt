/*
 * Turns a stream of stored preferences into a stream of delay values: each upstream emission is
 * read through the manager's delayKey and passed on downstream as a Float.
 */
package preferences2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import androidx.datastore.preferences.core.Preferences

class DelayPreferencesFlow(
    private val upstream: Flow<Preferences>,
    private val manager: PreferencesManagerImpl
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Each collect call starts a new upstream collection, wrapped in a fresh collector that
        // forwards to the caller.
        upstream.collect(DelayPreferencesCollector(collector, manager))
    }

    class DelayPreferencesCollector<T>(
        private val collector: FlowCollector<Float>,
        private val manager: PreferencesManagerImpl
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The cast assumes every upstream value is Preferences; any other type throws
            // ClassCastException.
            val preferences = value as Preferences
            // Falls back to 360 when no delay has been stored yet
            val delay = preferences[manager.delayKey] ?: 360F
            collector.emit(delay)
        }
    }
}
