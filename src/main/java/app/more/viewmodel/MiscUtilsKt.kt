/*
 * Groups unrelated helpers: colour resolution with a default cached on the scheme, null-aware
 * comparison, stacked child drawing, the weekday in Madrid time, continuation reuse, a saver
 * factory and a bit-mixing step. The only shared state is the default cached on the scheme object.
 */
package app.more.viewmodel

import G0.g_2
import G0.j_2
import P.k0_2
import P.o0_2
import P.p0_2
import R.k_2
import R0.i_2
import a0.m_2
import j0.B_2
import j0.D_2
import j0.H_2
import j0.f0_2
import j0.u_2
import java.util.Calendar
import java.util.TimeZone
import kotlin.coroutines.Continuation
import ye.f_2
import ye.h_2
import ye.q_2

/**
 * Any of the four values equal to H_2.g is taken from defaultColors for the composer's scheme. The
 * e call opens the body and F closes it, so an early return between them would skip F.
 */
internal fun colorsOrDefault(color: Long, composer: k_2): k0_2 {
  composer.e(-1589582123)
  val contentColor = p0_2.b(color, composer)
  val disabledContainerColor = H_2.g
  val disabledContentColor = H_2.b(contentColor, 0.38f)
  val defaultAppBarColors = defaultColors(composer.w(p0_2.a_7) as o0_2)
  val useColor = if (color != disabledContainerColor) color else defaultAppBarColors.a
  val l1 = if (contentColor != disabledContainerColor) contentColor else defaultAppBarColors.b
  val l2 = if (disabledContainerColor != disabledContainerColor) disabledContainerColor else defaultAppBarColors.c
  val l3 = if (disabledContentColor != disabledContainerColor) disabledContentColor else defaultAppBarColors.d
  val appBarColors = k0_2(useColor, l1, l2, l3)
  composer.F()
  return appBarColors
}

/**
 * Both null, or the same reference, gives 0. A null sorts first: (null, x) gives -1 and (x, null)
 * gives 1.
 */
fun compareNullable(value1: Comparable<Any>?, value2: Comparable<Any>?): Int {
  if (value1 === value2) return 0

  if (value1 == null) return -1

  if (value2 == null) return 1

  return value1.compareTo(value2)

}

internal fun g_2.drawChildren(
  drawScope: D_2,
  canvas: B_2,
  alpha: Float,
  colorFilter: f0_2?,
  blendMode: i_2,
  drawState: Fe.g_2,
  flags: Int,
) {
  // Size is read once and every element must be a j_2. After each child, q gets 0f and that
  // child's height: heights 10 then 20 give 10 then 20.
  var i = 0
  val size = h.size
  while (i < size) {
    val child = h[i] as j_2
    child.a.l(
      drawScope,
      canvas,
      alpha,
      colorFilter,
      blendMode,
      drawState,
      flags,
    )
    drawScope.q(0f, child.a.height)
    i++
  }
}

fun currentDayName(): String {
	// Uses Madrid time, not device time: Sunday 23:30 UTC in winter already returns "monday".
	val calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Madrid"))
	return when (calendar.get(Calendar.DAY_OF_WEEK)) {
		Calendar.MONDAY    -> "monday"
		Calendar.TUESDAY   -> "tuesday"
		Calendar.WEDNESDAY -> "wednesday"
		Calendar.THURSDAY  -> "thursday"
		Calendar.FRIDAY    -> "friday"
		Calendar.SATURDAY  -> "saturday"
		Calendar.SUNDAY    -> "sunday"
		else               -> "monday"
	}
}

internal fun defaultColors(colorScheme: o0_2): k0_2 {
  // Cached on colorScheme.M, so each scheme computes the four values once.
  var defaultAppBarColors: k0_2? = colorScheme.M
  if (defaultAppBarColors == null) {
    Q.g_2.a
    val surfaceVariantColor = Q.c_2.SurfaceVariant
    val l0 = p0_2.c(colorScheme, surfaceVariantColor)
    val l1 = p0_2.a(
      colorScheme,
      p0_2.c(
          colorScheme,
          surfaceVariantColor
        ),
    )
    val l2 = u_2.e(
      H_2.b(
          p0_2.c(
            colorScheme,
            Q.g_2.c,
          ),
          0.38f,
        ),
      p0_2.f(
        colorScheme,
        Q.g_2.d,
      ),
    )
    val l3 = H_2.b(
      p0_2.a(
        colorScheme,
        p0_2.c(
          colorScheme,
          surfaceVariantColor,
        ),
      ),
      0.38f,
    )
    defaultAppBarColors = k0_2(
      l0,
      l1,
      l2,
      l3,
    )
    colorScheme.M = defaultAppBarColors
  }
  return defaultAppBarColors
}

inline fun <T> Continuation<T>.getOrCreateCancellableContinuation(): h_2<T> {
  if (this !is De.j_2<*>)
    return h_2(1, this)
  var claimed: h_2<T>? = null
  // Null becomes the marker and a new h_2(2, this) follows. An h_2 is claimed by compare-and-set,
  // with a retry while it is unchanged. The marker or a Throwable loops again, and anything else
  // throws.
  retry@ while (true) {
    val state = De.j_2.h
    val cur = state.get(this)
    if (cur == null) {
      state.set(this, De.k_2.b)
      claimed = null
      break
    }
    if (cur is h_2<*>) {
      val reusableClaimed = De.k_2.b
      do {
        if (state.compareAndSet(this, cur, reusableClaimed)) {
          @Suppress("UNCHECKED_CAST")
          claimed = cur as h_2<T>
          break@retry
        }
      } while (state.get(this) === cur)
      continue
    }
    if (cur !== De.k_2.b && cur !is Throwable) {
      throw IllegalStateException(("Inconsistent state " + cur).toString())
    }
  }
  // If the claimed state is a q_2 with non-null d, l() runs and a new h_2 is made. Otherwise its f
  // and state fields are reset and it is reused.
  if (claimed != null) {
    val stateUpdater = h_2.g
    val claimedState = stateUpdater.get(claimed)
    var reused: h_2<T>? = null
    if (claimedState is q_2<*> && claimedState.d != null) {
      claimed.l()
    } else {
      h_2.f.set(claimed, 536870911)
      stateUpdater.set(claimed, ye.b_2.a)
      reused = claimed
    }
    if (reused != null) return reused
  }
  return h_2(2, this)
}

fun ye.g_2<*>.cancelWith(cause: f_2) {
  if (this !is h_2<*>)
    throw UnsupportedOperationException("third-party implementation of CancellableContinuation is not supported")
  u(cause)
}

public fun listSaver(
  save: (Any?, Any?) -> Any?,
  restore: (Any?) -> Any?,
): m_2 {
  val saveWrapper = a0.a_2(save)
  a0.l_2.a_7
  return m_2(saveWrapper, restore)
}

internal fun spreadBits(x: Int): Int {
  val low = 0x12492492 and x
  val mid = 0x24924924 and x
  // In each group of bits 3k to 3k+2 up to bit 29, the middle bit becomes the OR and the top bit
  // the AND of the upper two. For example, 0b100 becomes 0b010 and 0b110 stays 0b110.
  return (x and 0xc9249249.toInt()) or ((mid shr 1) or low) or ((low shl 1) and mid)
}
