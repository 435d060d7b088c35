@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.playback

import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.layout.Placeable
import java.util.UUID
import kotlin.createFailure
import kotlinx.coroutines.CompletedExceptionally
import app.audio.AudioType
import androidx.media3.common.ParserException

/**
 * Helpers shared by playback code: type checks, a parsing guard, a launcher that survives
 * recomposition, and a string-to-type mapping.
 */
object PlaybackUtils {

    /**
     * Unlike Kotlin's require, the message comes first and a false condition throws
     * ParserException, with a null cause, instead of IllegalArgumentException.
     */
    @Throws(ParserException::class)
    fun require(message: String, condition: Boolean) {
        if (!condition) throw ParserException.createForMalformedContainer(message, null)
    }

    /**
     * AudioType.Undefined matches neither this nor isStreaming, so callers must handle a third
     * case.
     */
    fun AudioType.isOnDemand(): Boolean = (this == AudioType.OnDemand)
            || (this == AudioType.Podcast)
            || (this == AudioType.TalviVo)

    fun AudioType.isStreaming(): Boolean = (this == AudioType.Streaming)
            || (this == AudioType.StationStreaming)

    /**
     * Puts the placeable at the parent's origin, with no offset.
     */
    fun Placeable.PlacementScope.applyModifier(placeable: Placeable) {
        placeable.place(0, 0)
    }

    // Turns an exceptional completion state into a failure result; other values pass through
    fun unwrapValue(value: Any?): Any? = if (value is CompletedExceptionally) {
        createFailure(value.cause)
    } else value

    /**
     * Adds an [onResult] listener to the specific [ActivityResultContract] contract.
     *
     * This automatically handles registering and unregistering with the
     * [androidx.activity.result.ActivityResultRegistry] based on the lifecycle of the call site.
     *
     * @param contract the contract to create an [ActivityResultLauncher] from.
     * @param onResult the listener that will be notified on a result callback.
     * @return an [ActivityResultLauncher] that can be used to start the
     * [ActivityResultContract].
     */
    @Composable
    fun <I, O> rememberLauncher(
        contract: ActivityResultContract<I, O>,
        onResult: (O) -> Unit
    ): ManagedActivityResultLauncher<I, O> {
        // Latest contract
        val currentContract = rememberUpdatedState(newValue = contract)

        // Latest callback
        val currentOnResult = rememberUpdatedState(newValue = onResult)

        // Generate a unique id for this call site
        val key = rememberSaveable {
            // rememberSaveable keeps this key when the activity is recreated, so a result that
            // arrives afterwards reaches a registration under the same key.
            UUID.randomUUID().toString()
        }

        // Acquire the ActivityResultRegistry
        val activityResultRegistry = LocalActivityResultRegistryOwner.current?.activityResultRegistry
            ?: throw IllegalStateException("No ActivityResultRegistryOwner was provided " +
                    "via LocalActivityResultRegistryOwner")

        // Build our ActivityResultLauncher
        // Note since our ActivityResultLauncher can change, we hold it in a stable container
        val activityResultLauncherHolder = remember {
            ActivityResultLauncherHolder<I>()
        }

        // Wire up the result callback and the contract
        val activityResultLauncher = remember {
            // Remembered once, so callers keep one launcher object while the holder swaps the
            // registration inside it.
            ManagedActivityResultLauncher(activityResultLauncherHolder, currentContract)
        }

        // Register with the registry and unregister on disposal
        DisposableEffect(activityResultRegistry, key, contract) {
            activityResultLauncherHolder.launcher = activityResultRegistry.register(key, contract) {
                currentOnResult.value(it)
            }
            onDispose {
                // Drops the registration when this leaves composition, so the registry holds no
                // callback for it.
                activityResultLauncherHolder.unregister()
            }
        }

        return activityResultLauncher
    }

    /**
     * Exact, case-sensitive match; any other name gives Undefined rather than an error.
     */
    fun String.toAudioType(): AudioType {

        return when (this) {
            "Streaming" -> AudioType.Streaming
            "OnDemand" -> AudioType.OnDemand
            "Podcast" -> AudioType.Podcast
            "StationStreaming" -> AudioType.StationStreaming
            "TalviVo" -> AudioType.TalviVo
            else -> AudioType.Undefined
        }

    }
}
