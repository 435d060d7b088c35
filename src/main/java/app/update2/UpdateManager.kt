/*
 * Declares the version check. fetchRemoteConfig returns a Task that completes with a Boolean.
 * checkVersion takes one callback for each of four outcomes, and the text getters supply each
 * outcome's message.
 */
package app.update2

import app.update3.OnBrabeLiaAction
import app.update3.OnConfirmAction
import app.update3.OnForceUpdateAction
import app.update3.OnMaintenanceAction
import com.google.android.gms.tasks.Task

/** The launch gate's version check over the remote configuration ([UpdateManager2]). */
interface UpdateManager {
    fun fetchRemoteConfig(): Task<Boolean>
    fun checkVersion(
        onMaintenance: OnMaintenanceAction,
        onForceUpdate: OnForceUpdateAction,
        onBrabeLia: OnBrabeLiaAction,
        onConfirm: OnConfirmAction
    )
    fun openStore()
    fun getForceUpdateText(): String
    fun getBrabeLiaText(): String
    fun getMaintenanceText(): String
}
