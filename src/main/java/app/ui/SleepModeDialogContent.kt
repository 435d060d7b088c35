/*
 * Shows a circular dial where the user drags a knob around a ring to pick a sleep duration, plus a
 * button that hands the chosen time back to the caller. The touch handler turns each drag position
 * into an angle in degrees and stores it in shared state. The drawing code and a LaunchedEffect
 * both read that angle. The effect turns it into an "HH:MM" string at twenty minutes per degree,
 * and the centre text and the button act on that string. The dial centre is recorded when the box
 * is sized, and the touch maths measures from it.
 */
package app.ui

import app.R
import android.util.DisplayMetrics
import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.badgeStyle
import app.ui.theme.bodyStyle
import app.ui.theme.displayStyle
import app.ui.theme.iconStyle
import java.util.Locale
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The visible parameter only switches the button between a circle and a rectangle shape. The
 * callbacks get dismiss for a zero duration and accept with the formatted time otherwise.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SleepModeDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    onAcceptRequest: (sleepModeTime: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Stays empty until the effect below first runs; after that it holds hours and minutes.
    val sleepModeTime = remember { mutableStateOf("") }
    // Sweep of the dial in degrees, measured clockwise from twelve o'clock. It drives the arc, the
    // knob, the time text and the status label.
    val angle = remember { mutableFloatStateOf(0f) }
    // Last accepted angle, used to reject jumps. Its value 0 also means nothing has been accepted
    // yet.
    val previousAngle = remember { mutableFloatStateOf(0f) }
    val isDragging = remember { mutableStateOf(false) }
    // Centre of the dial box in pixels, set by onSizeChanged. Until then it is Offset.Zero, so
    // touch distances are measured from the box's top-left corner.
    val initial = remember { mutableStateOf<Offset>(Offset.Zero) }

    val density = LocalDensity.current

    val primary = colorResource(R.color.primary)
    val secondary = colorResource(R.color.secondary)
    val outlineVariant = colorResource(R.color.outline_variant)

    val startSleep = stringResource(R.string.desc_play)
    val startSleepModeBtn = stringResource(R.string.start)
    val stopSleepMode = stringResource(R.string.pause)

    val outlineWidth = dimensionResource(R.dimen.spacing_xs)
    val lineWidth = dimensionResource(R.dimen.border_thin)
    val circleRadius = dimensionResource(R.dimen.spacing_sm)

    //Calcula el tiempo según el ángulo
    LaunchedEffect(angle.floatValue) {
        // Rounds the angle to whole degrees, and the factors then reduce to twenty minutes per
        // degree: 90 degrees gives 1800 minutes, and 360 gives 7200.
        val totalMinutes = (angle.floatValue.roundToInt() / 360f * 360 * 10 * 2).roundToInt()
        val minutes = totalMinutes % 60
        // Hours are not wrapped at 24, so 1800 minutes becomes "30:00" and 7200 becomes "120:00".
        // Locale.ROOT keeps the digits in ASCII whatever the device locale is.
        val timeFormat = String.format(
            Locale.ROOT,
            "%02d:%02d",
            totalMinutes / 60,
            minutes
        )
        sleepModeTime.value = timeFormat
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = dimensionResource(R.dimen.spacing_lg)),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.spacing_md)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_dialogue),
            contentDescription = "",
            tint = primary
        )
        Text(
            text = startSleep.uppercase(),
            style = badgeStyle(R.color.on_surface_variant)
        )
        Text(
            text = startSleepModeBtn,
            style = iconStyle(R.color.on_surface, TextAlign.Center)
        )
        // The size of this box sets both the drawn dial and the touch centre, which keeps the two
        // aligned.
        Box(
            modifier = Modifier
                .size(dimensionResource(R.dimen.sleep_dial_size))
                .onSizeChanged { size ->
                    initial.value = Offset(size.width / 2f, size.height / 2f)
                }
        ) {
            Canvas(
                modifier = Modifier
                    .matchParentSize()
                    .pointerInteropFilter { motionEvent ->
                        val touch = Offset(motionEvent.x, motionEvent.y)
                        when (motionEvent.action) {
                            // Returning true claims the gesture, so the later MOVE and UP events
                            // reach this filter.
                            MotionEvent.ACTION_DOWN -> {
                                true
                            }

                            MotionEvent.ACTION_MOVE -> {
                                val dx: Float = touch.x - initial.value.x
                                val dy: Float = touch.y - initial.value.y
                                // Distance of the finger from the dial centre in pixels, checked
                                // against the ring below.
                                val radius = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                                val newAngle = angleBetween(initial.value, touch)
                                // The drag only counts inside a ring 220 to 380 pixels from the
                                // centre on an xxhdpi screen, scaled to this screen's density.
                                // Moving outside the ring stops updates until the finger returns.
                                val ringScale = density.density * DisplayMetrics.DENSITY_DEFAULT / DisplayMetrics.DENSITY_XXHIGH
                                // ringScale is the density times 160 over 480. On a screen with
                                // density 2 the ring therefore runs from about 147 to 253 pixels.
                                if (radius < 380f * ringScale && radius > 220f * ringScale) {
                                    isDragging.value = true
                                } else {
                                    isDragging.value = false
                                }

                                if (isDragging.value) {
                                    // Rejects a new angle more than 180 degrees away from the last
                                    // one, so the knob cannot snap across the top from near 360 to
                                    // near 0; a move from 350 to 5 differs by 345 and is ignored.
                                    // While previousAngle is 0, any angle is accepted.
                                    if (abs(newAngle - previousAngle.floatValue) <= 180 || previousAngle.floatValue == 0f) {
                                        angle.floatValue = newAngle
                                        previousAngle.floatValue = angle.floatValue
                                    }
                                }
                                true
                            }

                            MotionEvent.ACTION_UP -> {
                                isDragging.value = false
                                true
                            }
                            else -> {
                                // Other actions, such as cancel, are not consumed and leave
                                // isDragging as it is.
                                false
                            }
                        }
                    }
            ) {
                // The arc and knob sit on the edge of the canvas, inside the touch ring above.
                val radius = size.minDimension / 2
                val center = Offset(size.width / 2, size.height / 2)
                // Reading the state here makes the canvas redraw whenever the angle changes.
                val currentAngle = angle.floatValue

                //Track
                drawRingTrack(center, radius, density, outlineVariant, outlineWidth)

                // Knob position (circle at the end of the arc)
                val deg = Math.toRadians(currentAngle.toDouble() - 90)
                // Subtracting 90 degrees puts angle 0 at the top. Because screen y grows downward,
                // the knob then moves clockwise, matching the arc that starts at 270 degrees.
                val x = (center.x + radius * cos(deg)).toFloat()
                val y = (center.y + radius * sin(deg)).toFloat()

                //Draw outer arc
                drawArc(
                    color = outlineVariant,
                    startAngle = 270f,
                    sweepAngle = currentAngle,
                    useCenter = false,
                    topLeft = Offset(center.x - radius, center.y - radius),
                    size = Size(radius * 2, radius * 2),
                    style = Stroke(width = lineWidth.toPx())
                )

                // The knob is a filled circle at the arc's end point, sized from the spacing_sm
                // dimension.
                drawCircle(
                    color = outlineVariant,
                    radius = with(density) { circleRadius.toPx() },
                    center = Offset(x, y),
                )
            }
            Column(modifier = Modifier.align(Alignment.Center)) {
                Text(
                    text = sleepModeTime.value,
                    style = bodyStyle(R.color.on_primary)
                )
                // A rounded angle of 3 or more, which is at least 60 minutes, shows the active
                // label; smaller angles show the pause text.
                Text(
                    text = if (angle.floatValue.roundToInt() >= 3) stringResource(R.string.sleep_mode_active) else stopSleepMode,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = displayStyle(R.color.on_background)
                )
            }
        }
        // The time "00:00" means no duration was chosen, so the button dismisses the dialog
        // instead of accepting.
        Button(
            onClick = {
                if (sleepModeTime.value == "00:00")
                    onDismissRequest()
                else
                    onAcceptRequest(sleepModeTime.value)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.button_height))
                .padding(horizontal = dimensionResource(R.dimen.button_horizontal_padding)),
            shape = if (visible) CircleShape else RectangleShape,
            colors = ButtonDefaults.buttonColors(containerColor = secondary),
            content = buttonContent
        )
    }
}
