/*
 * Registers the store's produced file as active under the shared FileStore.lock, failing if its
 * path is already registered.
 */
package app.datastore

import java.io.File

/**
 * Lambda for registering active files.
 */
class ActiveFileRegistrar<T : Any>(
    private val store: FileStore<T>,
) : () -> File {
    override operator fun invoke(): File {
        val file = store.produceFile()
        val filePath = file.absolutePath
        synchronized(FileStore.lock) {
            // Keyed by absolute path, so two File objects for one location clash; a duplicate
            // throws IllegalStateException and adds nothing.
            check(!FileStore.activeFiles.contains(filePath)) {
                "There are multiple DataStores active for the same file: $file. You " +
                    "should either maintain your DataStore as a singleton or confirm " +
                    "that there is no two DataStore's active on the same file (by " +
                    "confirming that the scope is cancelled)."
            }
            FileStore.activeFiles.add(filePath)
        }
        return file
    }
}
