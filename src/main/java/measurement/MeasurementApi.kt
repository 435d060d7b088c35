/*
 * Turns the Android MeasurementManager's callback-based attribution calls into suspend functions.
 * The abstract class fixes the status, source and trigger operations, and MeasurementManagerApi
 * implements them against the system service. Each implemented call suspends a cancellable
 * coroutine and hands the platform continuation.asOutcomeReceiver(), so a result resumes the
 * caller and an error is rethrown there.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementApi {

    abstract suspend fun getMeasurementApiStatus(): Int

    abstract suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?)

    abstract suspend fun registerTrigger(trigger: Uri)

    @SuppressLint(value = ["NewApi", "ClassVerificationFailure"])
    class MeasurementManagerApi(
        context: Context,
    ) : MeasurementApi() {

        // getSystemService returns null when the service is unavailable, and assigning that to
        // this non-null property throws during construction.
        private val measurementManager: MeasurementManager = context.getSystemService(
            MeasurementManager::class.java,
        )

        // The Int passed to the receiver's result callback becomes the return value.
        override suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { continuation ->
            measurementManager.getMeasurementApiStatus(
                DirectExecutor(),
                continuation.asOutcomeReceiver(),
            )
        }

        override suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
            // The platform reports an untyped result here, so the type is Any and the value is
            // discarded; the function returns only after the success callback, or throws the
            // reported error.
            suspendCancellableCoroutine<Any> { continuation ->
                measurementManager.registerSource(
                    /* attributionSource = */
                    attributionSource,
                    /* inputEvent = */
                    inputEvent,
                    /* executor = */
                    SourceExecutor(),
                    /* callback = */
                    continuation.asOutcomeReceiver(),
                )
            }
        }

        override suspend fun registerTrigger(trigger: Uri) {
            suspendCancellableCoroutine<Any> { continuation ->
                measurementManager.registerTrigger(
                    /* trigger = */
                    trigger,
                    /* executor = */
                    TriggerExecutor(),
                    /* callback = */
                    continuation.asOutcomeReceiver(),
                )
            }
        }

        suspend fun registerWebSource(request: WebSourceRegistrationRequest) {
            suspendCancellableCoroutine<Any> {
                // does not return normally
                WebSourceRequestConverter.convert()
            }
        }

        suspend fun registerWebTrigger(request: CoverApi) {
            suspendCancellableCoroutine<Any> {
                // does not return normally
                WebTriggerRequestConverter.convert()
            }
        }

        suspend fun deleteRegistrations(request: DeletionRequest) {
            suspendCancellableCoroutine<Any> {
                // does not return normally
                DeletionRequestConverter.convert()
            }
        }
    }
}
