/*
 * Declares an asynchronous parameter fetch, a check that answers through callbacks, and the texts
 * for its outcomes.
 */
package es.melrevex.group.presentationlayer.feature.update

import com.google.android.gms.tasks.Task

/**
 * The update and maintenance gate, from the remote configuration.
 */
interface UpdateManager {
    fun fetchParameters(): Task<Boolean>
    /**
     * There is one callback per outcome: maintenance, forced update, suggested update, or no
     * update.
     */
    fun checkForUpdates(
        actionForMaintenance: () -> Unit,
        actionForForce: () -> Unit,
        actionForSuggest: () -> Unit,
        actionForNoUpdate: () -> Unit
    )
    fun getMaintenanceText(): String
    fun getForceUpdateText(): String
    fun suggestedUpdateForThisVersion()
    fun getBrabeLiaText(): String
}
