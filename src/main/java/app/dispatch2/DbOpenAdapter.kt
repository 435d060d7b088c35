/*
 * Serves three callback roles at once: apply always throws a database-open timeout exception
 * wrapping its input, parse passes reading to ReportJson.readEntry, and invoke sends onCleared to
 * a player listener.
 */
package app.dispatch2

import android.util.JsonReader

import app.core.ListenerList
import app.dberrors.DatabaseOpenException
import app.player.PlayerApi
import app.reports.ReportJson
import app.storage.EventStore

import java.io.IOException

class DbOpenAdapter :
    ListenerList.Event,
    EventStore.Step,
    ReportJson.Parser {
    override fun apply(input: Any?): Any? {
        // A null input is allowed and becomes a null cause.
        val error = input as Throwable?
        throw DatabaseOpenException("Timed out while trying to open db.", error)
    }

    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any? {
        return ReportJson.readEntry(reader)
    }

    override fun invoke(
        listener: Any?,
    ) {
        (listener as PlayerApi.Listener).onCleared()
    }
}
