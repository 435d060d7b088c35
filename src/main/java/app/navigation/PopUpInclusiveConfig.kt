package app.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Shared popUpTo options that set inclusive to true; PopUpExclusiveConfig sets false.
 */
class PopUpInclusiveConfig : (PopUpToBuilder) -> Unit {
    companion object {
        val popUpInclusive = PopUpInclusiveConfig()
    }

    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
