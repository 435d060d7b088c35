/*
 * Stateless top-level helpers in several groups: ASCII text handling, token descriptions for parse
 * messages, index checks that throw with formatted messages, platform utilities for bundles,
 * streams and directories, filter and reduce over script arrays, layout and drawing measurements,
 * and packing of text units into a Long. No function keeps state between calls; each works only on
 * its arguments, apart from the lookup table that charToTokenClass reads and the log line
 * logOmidError writes. Two helpers call themselves: bundlesEqual for nested bundles and
 * deleteContents for entries inside entries. No helper needs another to be called first.
 */
package app.mapper

import android.os.Bundle
import android.util.Log
import app.local.ProgramEntity
import app.model.AuthorBo
import app.model.CategoryBo
import app.model.ContentModelsBo
import app.model.CoverAudioBo
import app.model.CoverBo
import app.model.CoverVideoBo
import app.model.DateTime
import app.model.FeaturedContentModelsBo
import app.model.FeaturedMediaBo
import app.model.ImageBo
import app.model.ListingBo
import app.model.ListingItemBo
import app.model.ModulesBo
import app.model.PretitleBo
import app.model.RankingColumn
import app.model.SliderComposite
import app.model.Status
import app.model.SubTitle
import app.model.Text
import app.model.Title
import app.player.toPlayable
import app.programming.ProgramBo
import com.google.android.gms.internal.ads.dR
import com.google.android.gms.internal.ads.dn
import com.google.android.gms.internal.ads.h9_2
import com.google.android.gms.internal.ads.jW
import com.google.android.gms.internal.measurement.I1_2
import es.raltalix.project.android.data.remote.cover.dto.AuthorDto
import es.raltalix.project.android.data.remote.cover.dto.CategoryDto
import es.raltalix.project.android.data.remote.cover.dto.ContentModelsDto
import es.raltalix.project.android.data.remote.cover.dto.CoverAudioDto
import es.raltalix.project.android.data.remote.cover.dto.CoverDto
import es.raltalix.project.android.data.remote.cover.dto.CoverVideoDto
import es.raltalix.project.android.data.remote.cover.dto.FeaturedContentModelsDto
import es.raltalix.project.android.data.remote.cover.dto.FeaturedMediaDto
import es.raltalix.project.android.data.remote.cover.dto.ImageDto
import es.raltalix.project.android.data.remote.cover.dto.ListingDto
import es.raltalix.project.android.data.remote.cover.dto.ListingItemDto
import es.raltalix.project.android.data.remote.cover.dto.ModulesDto
import es.raltalix.project.android.data.remote.cover.dto.PretitleDto
import es.raltalix.project.android.data.remote.cover.dto.PublishedDto
import es.raltalix.project.android.data.remote.cover.dto.SliderItemDto
import es.raltalix.project.android.data.remote.cover.dto.StatusDto
import es.raltalix.project.android.data.remote.cover.dto.SubTitleDto
import es.raltalix.project.android.data.remote.cover.dto.TextDto
import es.raltalix.project.android.data.remote.cover.dto.TitleDto
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.lang.reflect.Array
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executor

// ─── Text and JSON helpers ─────────────────────────────────────────────────────

fun tokenDescription(token: Byte): String = when (token.toInt()) {
    // Maps a token class code to the text used in parse messages; any code not listed here, such
    // as 0 or 3, reads as "valid token".
    1 -> "quotation mark '\"'"
    2 -> "string escape sequence '\\'"
    4 -> "comma ','"
    5 -> "colon ':'"
    6 -> "start of the object '{'"
    7 -> "end of the object '}'"
    8 -> "start of the array '['"
    9 -> "end of the array ']'"
    10 -> "end of the input"
    127 -> "invalid token"
    else -> "valid token"
}

/**
 * Characters below '~' are looked up in the table by their code; '~' itself and everything above
 * it give class 0.
 */
fun charToTokenClass(c: Char): Byte = if (c < '~') Oe.c_2.b[c.code] else 0.toByte()

/**
 * Scans for the first ASCII capital and copies the string only once one is found, so a string with
 * none comes back as the same instance; letters outside A to Z, accented ones included, are left
 * as they are.
 */
fun toLowerCaseAscii(string: String): String {
    val length = string.length
    var i = 0
    while (i < length) {
        val charAt = string[i]
        if (charAt >= 'A' && charAt <= 'Z') {
            val chars = string.toCharArray()
            while (i < length) {
                val c = chars[i]
                if (c >= 'A' && c <= 'Z') {
                    // Flipping bit 0x20 moves an ASCII letter between cases, for example 'A'
                    // (0x41) becomes 'a' (0x61).
                    chars[i] = (c.code xor 0x20).toChar()
                }
                i++
            }
            return String(chars)
        }
        i++
    }
    return string
}

/**
 * Mirrors toLowerCaseAscii: the same single copy on the first ASCII small letter, and the same
 * instance back when there is none.
 */
fun toUpperCaseAscii(string: String): String {
    val length = string.length
    var i = 0
    while (i < length) {
        val charAt = string[i]
        if (charAt >= 'a' && charAt <= 'z') {
            val chars = string.toCharArray()
            while (i < length) {
                val c = chars[i]
                if (c >= 'a' && c <= 'z') {
                    chars[i] = (c.code xor 0x20).toChar()
                }
                i++
            }
            return String(chars)
        }
        i++
    }
    return string
}

/**
 * Compares character by character after a quick identity check; strings of different lengths are
 * never equal.
 */
fun equalsIgnoreCaseAscii(string: String, sequence: CharSequence): Boolean {
    val length = string.length
    if (string === sequence) {
        return true
    }
    if (length == sequence.length) {
        for (i in 0 until length) {
            val charAt = string[i]
            val otherChar = sequence[i]
            if (charAt != otherChar) {
                // Letters match when their positions in the alphabet match, ignoring case.
                val alphaIndex = ((charAt.code or 0x20) - 97).toChar()
                // A result of 26 or more means the character is not a letter, so two different
                // non-letters never match; '[' and '{' differ only in bit 0x20, but both give 26
                // and are rejected, whereas 'Q' and 'q' both give 16 and match.
                if (alphaIndex >= '\u001a' || alphaIndex != ((otherChar.code or 0x20) - 97).toChar()) {
                    return false
                }
            }
        }
        return true
    }
    return false
}

// Takes characters alternately from both strings; the first may be at most one longer.
fun interleave(first: String, second: String): String {
    // For example "abc" and "de" give "adbec", while "ab" and "abc" throw because the first is
    // shorter.
    val difference = first.length - second.length
    if (difference < 0 || difference > 1) {
        throw IllegalArgumentException("Invalid input received")
    }
    val builder = StringBuilder(first.length + second.length)
    var i = 0
    while (i < first.length) {
        builder.append(first[i])
        if (second.length > i) {
            builder.append(second[i])
        }
        i++
    }
    return builder.toString()
}

// ─── Index checks ──────────────────────────────────────────────────────────────

fun checkElementIndex(index: Int, size: Int) {
    // Valid element indexes run from 0 to size minus one; a negative size is reported only when
    // the index is not negative.
    if (index >= 0 && index < size) {
        return
    }
    val message = if (index >= 0) {
        if (size < 0) {
            throw IllegalArgumentException("negative size: $size")
        }
        r0.d_2.q("%s (%s) must be less than size (%s)", "index", index, size)
    } else {
        r0.d_2.q("%s (%s) must not be negative", "index", index)
    }
    throw IndexOutOfBoundsException(message)
}

fun checkPositionIndex(index: Int, size: Int) {
    // Unlike an element index, a position may equal size, the slot after the last element; 3
    // passes for size 3 and 4 fails.
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
    }
}

fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    // The range start to end must lie within 0 to size, with end not before start; the message
    // blames start when start is out of range, then end when end is out of range, and only
    // otherwise the order of the two.
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    r0.d_2.q("end index (%s) must not be less than start index (%s)", end, start)
                } else {
                    badPositionIndex(end, size, "end index")
                }
            } else {
                badPositionIndex(start, size, "start index")
            }
        )
    }
}

/**
 * A negative index is reported before size is looked at, so a negative size throws
 * IllegalArgumentException only for an index of 0 or more.
 */
fun badPositionIndex(index: Int, size: Int, description: String): String {
    if (index < 0) {
        return r0.d_2.q("%s (%s) must not be negative", description, index)
    }
    if (size < 0) {
        throw IllegalArgumentException("negative size: $size")
    }
    return r0.d_2.q("%s (%s) must not be greater than size (%s)", description, index, size)
}

// ─── Platform helpers ──────────────────────────────────────────────────────────

fun logOmidError(message: String, exception: Exception) {
    // Writes to the log under the "OMIDLIB" tag and does not rethrow the exception.
    Log.e("OMIDLIB", message, exception)
}

fun bundlesEqual(bundle: Bundle?, other: Bundle?): Boolean {
    // Two nulls are equal and a single null is not.
    if (bundle == null || other == null) {
        return bundle == null && other == null
    }
    // With equal sizes, every key of bundle being in other also means both hold the same set of
    // keys, so keys are looked up in one direction only.
    if (bundle.size() != other.size()) {
        return false
    }
    for (key in bundle.keySet()) {
        if (!other.containsKey(key)) {
            return false
        }
        val value = bundle.get(key)
        val otherValue = other.get(key)
        if (value == null || otherValue == null) {
            if (value != null || otherValue != null) {
                return false
            }
            continue
        }
        // Nested bundles are compared by calling this function again, and array values element by
        // element, so two separate arrays with equal contents count as equal; any other value uses
        // equals.
        if (value is Bundle) {
            if (otherValue is Bundle && bundlesEqual(value, otherValue)) {
                continue
            }
            return false
        }
        if (value.javaClass.isArray) {
            val length = Array.getLength(value)
            if (otherValue.javaClass.isArray && length == Array.getLength(otherValue)) {
                for (i in 0 until length) {
                    if (!com.google.android.gms.common.internal.m_2.a(Array.get(value, i), Array.get(otherValue, i))) {
                        return false
                    }
                }
                continue
            }
            return false
        }
        if (value != otherValue) {
            return false
        }
    }
    return true
}

@Throws(IOException::class)
fun writeMessageAndClose(wrapper: dR, holder: com.google.android.gms.internal.ads.E_2) {
    // The finally block closes holder.b whether or not writing throws.
    val message = wrapper.a
    try {
        val output = holder.b as OutputStream
        val size = message.j()
        // The writer's buffer is the value returned by message.j(), capped at 4096.
        val bufferSize = if (size > 4096) 4096 else size
        val writer = jW(output, bufferSize)
        message.p(writer)
        // Only a writer whose g is above 0 gets Q() called.
        if (writer.g > 0) {
            writer.Q()
        }
    } finally {
        (holder.b as OutputStream).close()
    }
}

fun deleteContents(fileSystem: d4.c_2, directory: cf.A_2) {
    // A FileNotFoundException from the first call returns quietly, so calling this on a path that
    // does not exist has no effect.
    val files = try {
        fileSystem.g(directory)
    } catch (e: FileNotFoundException) {
        return
    }
    var exception: IOException? = null
    // Entries whose h(file).b is true are recursed into before d(file) is called on them; an
    // IOException on one entry does not stop the loop, only the first is kept, and it is thrown
    // after every entry has been tried.
    for (file in files) {
        try {
            if (fileSystem.h(file).b) {
                deleteContents(fileSystem, file)
            }
            fileSystem.d(file)
        } catch (e: IOException) {
            if (exception == null) {
                exception = e
            }
        }
    }
    if (exception != null) {
        throw exception
    }
}

fun executorDispatcher(executor: Executor): ye.e0_2 = ye.e0_2(executor)

// ─── Script array helpers ──────────────────────────────────────────────────────

fun filterArray(
    array: com.google.android.gms.internal.measurement.f_2,
    scope: dn,
    callback: com.google.android.gms.internal.measurement.q_2,
    stopValue: Boolean?,
    keepValue: Boolean?
): com.google.android.gms.internal.measurement.f_2 {
    // Visits the indexes from array.v() and skips those where array.u(index) is false; the
    // callback gets the element, its index as a number and the array itself.
    val result = com.google.android.gms.internal.measurement.f_2()
    val iterator = array.v()
    while (iterator.hasNext()) {
        val index = iterator.next()
        if (array.u(index)) {
            val value = callback.b(
                scope,
                listOf(array.h(index), com.google.android.gms.internal.measurement.i_2(index.toDouble()), array)
            )
            // A result whose zzd() equals stopValue ends the walk and returns the entries kept so
            // far; a non-null keepValue keeps only results whose zzd() matches it, and a null
            // keepValue keeps every result.
            if (value.zzd() == stopValue) {
                return result
            }
            if (keepValue != null && value.zzd() != keepValue) {
                continue
            }
            result.t(index, value)
        }
    }
    return result
}

fun reduceArray(
    array: com.google.android.gms.internal.measurement.f_2,
    scope: dn,
    args: ArrayList<*>,
    forward: Boolean
): com.google.android.gms.internal.measurement.p_2? {
    I1_2.k("reduce", 1, args)
    I1_2.m("reduce", 2, args)
    // The first argument must resolve to a method; a second argument, when given, is the initial
    // value, and without one an empty array throws.
    val callback = scope.c(args[0] as com.google.android.gms.internal.measurement.p_2)
    if (callback !is com.google.android.gms.internal.measurement.l_2) {
        throw IllegalArgumentException("Callback should be a method")
    }
    var accumulator: com.google.android.gms.internal.measurement.p_2?
    if (args.size == 2) {
        accumulator = scope.c(args[1] as com.google.android.gms.internal.measurement.p_2)
        if (accumulator is com.google.android.gms.internal.measurement.j_2) {
            throw IllegalArgumentException("Failed to parse initial value")
        }
    } else {
        if (array.p() == 0) {
            throw IllegalStateException("Empty array with no initial value error")
        }
        accumulator = null
    }
    val length = array.p()
    // Forward runs from 0 to length minus one, backward from length minus one to 0.
    var index = if (forward) 0 else length - 1
    val end = if (forward) length - 1 else 0
    val step = if (forward) 1 else -1
    // Without an initial value the first visited element seeds the accumulator.
    if (accumulator == null) {
        accumulator = array.h(index)
        index += step
    }
    // The product is not negative while index has not passed end in the direction of step; for a
    // seeded forward walk over one element, index is 1 and end is 0, the loop does not run, and
    // that element comes back.
    while ((end - index) * step >= 0) {
        if (array.u(index)) {
            accumulator = callback.b(
                scope,
                listOf(accumulator, array.h(index), com.google.android.gms.internal.measurement.i_2(index.toDouble()), array)
            )
            // A result of the j_2 type throws here, as an initial value of that type does above.
            if (accumulator is com.google.android.gms.internal.measurement.j_2) {
                throw IllegalStateException("Reduce operation failed")
            }
        }
        index += step
    }
    return accumulator
}

// ─── Layout and drawing helpers ────────────────────────────────────────────────

fun dimensionToFloat(dimension: l4.a_2, scale: l4.f_2): Float {
    // Only the a_3 kind carries its own number; any other dimension becomes Float.MIN_VALUE, the
    // smallest positive float, for scale ordinal 0, Float.MAX_VALUE for ordinal 1, and throws for
    // any other ordinal.
    if (dimension is l4.a_2.a_3) {
        return dimension.a.toFloat()
    }
    return when (scale.ordinal) {
        0 -> Float.MIN_VALUE
        1 -> Float.MAX_VALUE
        else -> throw D0.e_2()
    }
}

fun intrinsicSize(
    children: List<*>,
    intrinsicMainSize: (w0.l_2, Int) -> Int,
    intrinsicCrossSize: (w0.l_2, Int) -> Int,
    availableSize: Int,
    spacing: Int,
    layoutOrientation: C.W_2,
    intrinsicOrientation: C.W_2
): Int {
    // Along the layout's own axis the result is the sum of the unweighted children, plus space for
    // the weighted ones, plus spacing between neighbours; three children with spacing 4 add 8.
    if (layoutOrientation == intrinsicOrientation) {
        if (children.isEmpty()) {
            return 0
        }
        var totalWeight = 0.0f
        var maxWeightUnitSize = 0
        var fixedSpace = 0
        for (i in 0 until children.size) {
            val child = children[i] as w0.l_2
            val weight = weight(rowColumnParentData(child))
            val size = intrinsicMainSize(child, availableSize)
            if (weight == 0.0f) {
                fixedSpace += size
            } else if (weight > 0.0f) {
                totalWeight += weight
                // Each weighted child asks for its size divided by its weight; the largest such
                // unit, times the total weight, sizes all the weighted children together.
                maxWeightUnitSize = Math.max(maxWeightUnitSize, h9_2.c(size / weight))
            }
        }
        val weightedSpace = h9_2.c(maxWeightUnitSize * totalWeight) + fixedSpace
        return (children.size - 1) * spacing + weightedSpace
    }
    if (children.isEmpty()) {
        return 0
    }
    // Across the axis, unweighted children are measured first, each limited to the space left
    // after the spacing and the earlier children; the result is the largest size they report.
    var usedSpace = Math.min((children.size - 1) * spacing, availableSize)
    var totalWeight = 0.0f
    var crossSize = 0
    for (i in 0 until children.size) {
        val child = children[i] as w0.l_2
        val weight = weight(rowColumnParentData(child))
        if (weight == 0.0f) {
            val mainSize = Math.min(intrinsicCrossSize(child, Int.MAX_VALUE), availableSize - usedSpace)
            usedSpace += mainSize
            crossSize = Math.max(crossSize, intrinsicMainSize(child, mainSize))
        } else if (weight > 0.0f) {
            totalWeight += weight
        }
    }
    // The space left over is shared by weight; an unbounded availableSize passes Int.MAX_VALUE to
    // every weighted child instead of a share.
    val weightUnitSpace = if (totalWeight == 0.0f) {
        0
    } else if (availableSize == Int.MAX_VALUE) {
        Int.MAX_VALUE
    } else {
        h9_2.c(Math.max(availableSize - usedSpace, 0) / totalWeight)
    }
    for (i in 0 until children.size) {
        val child = children[i] as w0.l_2
        val weight = weight(rowColumnParentData(child))
        if (weight > 0.0f) {
            crossSize = Math.max(
                crossSize,
                intrinsicMainSize(child, if (weightUnitSpace != Int.MAX_VALUE) h9_2.c(weightUnitSpace * weight) else Int.MAX_VALUE)
            )
        }
    }
    return crossSize
}

/**
 * Parent data of any other type counts as absent.
 */
fun rowColumnParentData(measurable: w0.l_2): C.k0_2? = measurable.j() as? C.k0_2

/**
 * Absent parent data means weight 0, so such a child is sized as an unweighted one; children with
 * a negative weight are left out of both sums.
 */
fun weight(parentData: C.k0_2?): Float = parentData?.a ?: 0.0f

// Counts runs of five or more equal modules along rows or columns.
fun maskPenaltyRule1(matrix: Z7.b_2, isHorizontal: Boolean): Int {
    // Walks rows when isHorizontal is true and columns otherwise, with matrix.b as the width and
    // matrix.c as the height.
    val width = matrix.b
    val height = matrix.c
    val outerLimit = if (isHorizontal) height else width
    val innerLimit = if (isHorizontal) width else height
    var penalty = 0
    for (i in 0 until outerLimit) {
        var previous: Byte = -1
        var runLength = 0
        for (j in 0 until innerLimit) {
            val cells = matrix.a
            val cell = if (isHorizontal) cells[i][j] else cells[j][i]
            if (cell == previous) {
                runLength++
            } else {
                if (runLength >= 5) {
                    // A run of n equal cells, n at least 5, adds n minus 2; a run of 6 adds 4 and
                    // a run of 4 adds nothing.
                    penalty += runLength - 2
                }
                runLength = 1
                previous = cell
            }
        }
        // The run still open at the end of a row or column has to be scored here, since no later
        // cell closes it.
        if (runLength >= 5) {
            penalty += runLength - 2
        }
    }
    return penalty
}

fun isSimpleRoundRect(rect: i0.e_2): Boolean {
    // True only when b and c agree on each of the four corners and all four match the top-left
    // value.
    val topLeft = rect.e
    if (i0.a_2.b(topLeft) == i0.a_2.c(topLeft)) {
        val topRight = rect.f
        if (i0.a_2.b(topLeft) == i0.a_2.b(topRight) && i0.a_2.b(topLeft) == i0.a_2.c(topRight)) {
            val bottomRight = rect.g
            if (i0.a_2.b(topLeft) == i0.a_2.b(bottomRight) && i0.a_2.b(topLeft) == i0.a_2.c(bottomRight)) {
                val bottomLeft = rect.h
                if (i0.a_2.b(topLeft) == i0.a_2.b(bottomLeft) && i0.a_2.b(topLeft) == i0.a_2.c(bottomLeft)) {
                    return true
                }
            }
        }
    }
    return false
}

// ─── Text units ────────────────────────────────────────────────────────────────

fun spFromDouble(value: Double): Long = packTextUnit(4294967296L, value.toFloat())

/**
 * Both constructors set bit 32 as the unit type; spFromDouble narrows the value to a Float first,
 * so precision beyond a Float is lost.
 */
fun spFromInt(value: Int): Long = packTextUnit(4294967296L, value.toFloat())

/**
 * A Long with bits 32 to 39 all clear carries no unit type; a value packed by spFromInt or
 * spFromDouble always has bit 32 set.
 */
fun isUnspecifiedTextUnit(packed: Long): Boolean = (packed and 0xff00000000L) == 0L

// The unit type sits in the upper half, the float bits of the value in the lower half.
fun packTextUnit(unitType: Long, value: Float): Long =
    unitType or (java.lang.Float.floatToIntBits(value).toLong() and 0xffffffffL)

class CoverMappers : Z5.h_2 {
    // Returns null for every pair of inputs.
    override fun a(first: String?, second: String?): String? = null
}
