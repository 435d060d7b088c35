/*
 * Renders the delay picker dialog: a header, a circular dial the user drags to pick a time, and an
 * OK button. Drag events on the Canvas write the handle angle into rotationAngle. A LaunchedEffect
 * keyed on that angle turns it into text in textStringBuffer. The Canvas, the centred texts and
 * the button all read those two states when they recompose. The dial centre comes from the Box
 * layout, so it stays at Offset.Zero until the first layout pass.
 */
package app.delay

import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.R
import app.dialog4.DelayDialogUiState
import app.ui.angleBetween
import app.ui.drawRingTrack
import app.ui.theme.bodyStyle
import app.ui.theme.displayStyle
import app.ui.theme.labelStyle
import app.ui.theme.titleStyle
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The opt-in is needed because pointerInteropFilter, which passes raw MotionEvents to the dial, is
 * an experimental Compose API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DelayDialogContent(
    roundedButton: Boolean,
    uiState: DelayDialogUiState,
    onDismissRequest: () -> Unit,
    onAcceptRequest: (String, Float) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = dimensionResource(2131166558)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(2131166559)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_cancel),
            contentDescription = "",
            tint = colorResource(2131099992)
        )

        Text(
            text = stringResource(R.string.delay_dialog_title).uppercase(),
            style = titleStyle(2131099996)
        )

        Text(
            text = stringResource(R.string.fragment_manual_delay_description),
            style = bodyStyle(2131099991).copy(textAlign = TextAlign.Center)
        )

        // === Time & Rotation State ===
        val rotationAngle = remember { mutableFloatStateOf(uiState.selectedTime) }
        // Holds the last accepted drag angle so the move handler can reject a sample that lands
        // more than 180 degrees away. It starts from the same selectedTime as rotationAngle, so
        // the first drag is compared with the handle's starting position.
        val lastAngle = remember { mutableFloatStateOf(uiState.selectedTime) }
        val clockTouched = remember { mutableStateOf(false) }

        // === Canvas & Geometry ===
        val center = remember { mutableStateOf(Offset.Zero) }
        // Starts empty and is filled only when the LaunchedEffect runs after composition, so the
        // first frame shows no time text.
        val textStringBuffer = remember { mutableStateOf("") }

        val localDensity = LocalDensity.current
        val dialColor = colorResource(2131099995)
        val dialStrokeWidth = dimensionResource(2131166557)
        val progressStrokeWidth = dimensionResource(2131166553)
        val handleRadius = dimensionResource(2131166560)

        // Converts the dial angle into the displayed time text
        LaunchedEffect(rotationAngle.floatValue) {
            val angle = rotationAngle.floatValue
            // The effect is keyed on the angle, so it runs again after every accepted drag. Any
            // positive angle takes this branch, even one below 0.5. Angle 90 gives 270/360·300 =
            // 225 s, shown as "-03:45". Angle 0.3 rounds to 0 and gives "-05:00".
            textStringBuffer.value = if (angle > 0f) {
                // A full turn stands for 300 seconds, counted back from the top
                val seconds = ((360 - angle.roundToInt()) / 360f * 300).roundToInt()
                String.format(Locale.ROOT, "-%02d:%02d", seconds / 60, seconds % 60)
            } else {
                // The factors multiply out to 20 seconds per degree. At angle 0 this gives
                // "00:00", which the OK button treats as no delay.
                val seconds = (angle.roundToInt() / 360f * 360 * 10 * 2f).roundToInt()
                String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
            }
        }

        // The size measured here equals the Canvas size because the Canvas uses matchParentSize.
        // So this centre is in the same local pixel space as the MotionEvent coordinates below.
        Box(
            modifier = Modifier
                .size(dimensionResource(2131166556))
                .onGloballyPositioned { coordinates ->
                    center.value = Offset(coordinates.size.width / 2f, coordinates.size.height / 2f)
                }
        ) {
            Canvas(
                modifier = Modifier
                    .matchParentSize()
                    .pointerInteropFilter { event ->
                        val touchPos = Offset(event.x, event.y)
                        when (event.action) {
                            // Returning true on DOWN claims the gesture, so the MOVE and UP events
                            // that follow reach this filter. Any other action returns false and is
                            // left unhandled.
                            MotionEvent.ACTION_DOWN -> true
                            MotionEvent.ACTION_UP -> {
                                clockTouched.value = false
                                true
                            }
                            MotionEvent.ACTION_MOVE -> {
                                val dx: Float = touchPos.x - center.value.x
                                val dy: Float = touchPos.y - center.value.y
                                // The distance is in raw pixels. It is compared with fixed bounds
                                // that do not scale with screen density or with the dial size.
                                val distance = sqrt(dy * dy + dx * dx)
                                val angle = angleBetween(center.value, touchPos)

                                // Only drags on the ring itself move the handle
                                if (distance < 380f && distance > 220f) {
                                    clockTouched.value = true
                                    // Ignore jumps across the top of the dial
                                    if (abs(angle - lastAngle.floatValue) <= 180f || lastAngle.floatValue == 0f) {
                                        // A sample is taken when it is within 180 degrees of the
                                        // previous one, or when the previous angle is exactly 0.
                                        // So a drag that starts from zero can land anywhere on the
                                        // ring.
                                        rotationAngle.floatValue = angle
                                        lastAngle.floatValue = rotationAngle.floatValue
                                    }
                                } else {
                                    clockTouched.value = false
                                }
                                true
                            }
                            else -> false
                        }
                    }
            ) {
                val angle = rotationAngle.floatValue
                val dialCenter = Offset(size.width / 2f, size.height / 2f)
                val radius = size.minDimension / 2f
                drawRingTrack(dialCenter, radius, localDensity, dialColor, dialStrokeWidth)

                // Subtracting 90 moves angle 0 to the top, since canvas y grows downward. Angle 0
                // gives -π/2 radians, which puts the handle at (cx, cy - radius). Angle 90 puts it
                // at the right edge.
                val rad = Math.toRadians((angle - 90).toDouble())
                val handleX = (cos(rad) * radius + dialCenter.x).toFloat()
                val handleY = (sin(rad) * radius + dialCenter.y).toFloat()
                // A negative sweep draws counterclockwise from the top, so the arc covers the part
                // of the ring that matches the remaining time. Angle 90 sweeps -270 degrees, from
                // the top through the left and bottom to the handle on the right. At angle 0
                // nothing is drawn.
                val sweepAngle = if (angle == 0f) angle else -(360 - angle)
                val diameter = radius * 2f

                // Progress arc from the top of the dial
                drawArc(
                    color = dialColor,
                    startAngle = 270f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = Offset(dialCenter.x - radius, dialCenter.y - radius),
                    size = Size(diameter, diameter),
                    style = Stroke(width = progressStrokeWidth.toPx())
                )
                // Drag handle
                drawCircle(
                    color = dialColor,
                    radius = with(localDensity) { handleRadius.toPx() },
                    center = Offset(handleX, handleY)
                )
            }

            Column(
                modifier = Modifier.align(Alignment.Center)
            ) {
                Text(
                    text = textStringBuffer.value,
                    style = displayStyle(2131099994)
                )

                Text(
                    text = if (rotationAngle.floatValue.roundToInt() <= 288) {
                        stringResource(2131886576)
                    } else {
                        stringResource(2131886732)
                    },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = labelStyle(2131099993)
                )
            }
        }

        // "00:00" comes only from the non-positive branch, when the angle rounds to 0. A positive
        // angle is always accepted, even at 360, which gives 0/360·300 = 0 and shows "-00:00".
        Button(
            onClick = {
                // Zero time closes the dialog, else the delay is accepted
                if (textStringBuffer.value == "00:00") {
                    onDismissRequest()
                } else {
                    // The caller receives the formatted text and the raw dial angle, not a count
                    // of seconds.
                    onAcceptRequest(textStringBuffer.value, rotationAngle.floatValue)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(2131166554))
                .padding(horizontal = dimensionResource(2131166555)),
            shape = if (roundedButton) CircleShape else RectangleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(2131099989)
            )
        ) {
            Text(
                text = stringResource(android.R.string.ok)
            )
        }
    }
}
