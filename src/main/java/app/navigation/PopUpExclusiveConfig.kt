package app.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Shared popUpTo options that set inclusive to false; counterpart of PopUpInclusiveConfig.
 */
class PopUpExclusiveConfig : (PopUpToBuilder) -> Unit {
    companion object {
        val popUpExclusive = PopUpExclusiveConfig()
    }

    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = false
    }
}
