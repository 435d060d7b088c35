/*
 * Gathers standalone helpers. They cover packing ints into a long, reading a whole stream, reading
 * and writing Bundle binders through a reflective path whose Method objects are cached in
 * top-level fields, finding line bounds in text and in a Layout, and looking up a key in parallel
 * hash and key arrays. There are also argument and index precondition checks, a check that scroll
 * constraints are finite, and queries to the Gservices content provider. The binder helpers need
 * no call order, because the first call that goes down the reflective path fills its cache and
 * later calls reuse it.
 */
package gservices

import E.y_2
import H4.d_2
import J.g0_2
import J.h0_2
import android.content.ContentResolver
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.text.Layout
import androidx.compose.runtime.Composable
import com.google.android.gms.internal.measurement.Q1_2
import com.google.android.gms.internal.measurement.X1_2
import d2.Q_2
import d2.q_2
import g2.D_2
import g2.f_2
import g2.r_2
import g2.t_2
import g2.z_2
import java.io.EOFException
import java.io.IOException
import java.io.InterruptedIOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Arrays
import java.util.ConcurrentModificationException
import java.util.HashMap
import oe.p_2
import z.I_2
import z0.i0_2

/** Packs two ints into one long, the first in the high 32 bits. */
fun packInts(first: Int, second: Int): Long {
    // Masking second stops sign extension from filling the high half. packInts(1, -1) gives
    // 0x1FFFFFFFF, not -1.
    return (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)
}

@Throws(
    D_2.a_2::class,
    g2.a_2.a_3::class,
    g2.c_2.a_2::class,
    r_2.c_2::class,
    t_2::class,
    z_2.a_2::class,
    EOFException::class,
    InterruptedIOException::class
)
/**
 * Reads into a buffer that starts at 1024 bytes and doubles whenever it is full, until o returns
 * -1, then trims the buffer to the bytes read. For 1500 bytes the buffer grows to 2048, and a
 * 1500-byte copy is returned.
 */
fun readAllBytes(inputStream: f_2): ByteArray {
    var buf = ByteArray(1024)
    var nRead: Int
    var totalRead = 0
    while ((inputStream.o(buf, totalRead, buf.size - totalRead).also { nRead = it }) != -1) {
        totalRead += nRead;
        // Growing before the next read keeps the requested length, buf.size - totalRead, above
        // zero.
        if (totalRead == buf.size) {
            buf = Arrays.copyOf(buf, buf.size * 2);
        }
    }
    return Arrays.copyOf(buf, totalRead);
}

/**
 * Filled on the first successful reflective lookup, so later calls skip getMethod.
 */
@JvmField
var putIBinderMethod: Method? = null

@JvmField
var getIBinderMethod: Method? = null

/**
 * Returns null when the reflective lookup fails or the call throws. Each failure is passed to
 * q_2.g.
 */
fun getBinderCompat(key: String?, bundle: Bundle): IBinder? {
    var iBinder: IBinder? = null
    // When Q_2.a_7 is at least 18 the public Bundle.getBinder is used and reflection is skipped.
    if (Q_2.a_7 >= 18) {
        iBinder = bundle.getBinder(key)
    } else {
        var getBinderMethod = getIBinderMethod
        if (getBinderMethod == null) {
            try {
                getBinderMethod = Bundle::class.java.getMethod("getIBinder", String::class.java)
                getIBinderMethod = getBinderMethod
                // The method is cached before setAccessible runs, so later calls reuse the same
                // Method object.
                getBinderMethod.isAccessible = true
            } catch (exception: NoSuchMethodException) {
                q_2.g("Failed to retrieve getIBinder method", exception)
                return null
            }
        }
        try {
            iBinder = getBinderMethod!!.invoke(bundle, key) as IBinder?
        } catch (exception: InvocationTargetException) {
            q_2.g("Failed to invoke getIBinder via reflection", exception)
        } catch (exception2: IllegalAccessException) {
            q_2.g("Failed to invoke getIBinder via reflection", exception2)
        } catch (exception3: IllegalArgumentException) {
            q_2.g("Failed to invoke getIBinder via reflection", exception3)
        }
    }
    return iBinder
}

/**
 * Mirrors getBinderCompat. A failed reflective lookup or call leaves the bundle unchanged and is
 * passed to q_2.g.
 */
fun Bundle.putBinderCompat(key: String?, value: Binder?) {
    if (Q_2.a_7 >= 18) {
        putBinder(key, value)
    } else {
        var putBinderMethod = putIBinderMethod
        if (putBinderMethod == null) {
            try {
                putBinderMethod = Bundle::class.java.getMethod("putIBinder", String::class.java, IBinder::class.java)
                putIBinderMethod = putBinderMethod
                putBinderMethod.isAccessible = true
            } catch (exception: NoSuchMethodException) {
                q_2.g("Failed to retrieve putIBinder method", exception)
                return
            }
        }
        try {
            putBinderMethod!!.invoke(this, key, value)
        } catch (exception: InvocationTargetException) {
            q_2.g("Failed to invoke putIBinder via reflection", exception)
        } catch (exception2: IllegalAccessException) {
            q_2.g("Failed to invoke putIBinder via reflection", exception2)
        } catch (exception3: IllegalArgumentException) {
            q_2.g("Failed to invoke putIBinder via reflection", exception3)
        }
    }
}

/**
 * A null receiver does nothing, and an IOException from close is swallowed.
 */
fun f_2?.closeQuietly() {
    if (this != null) {
        try {
            this.close()
        } catch (ignored: IOException) {
        }
    }
}

/**
 * Walks back until the character before offset is a newline, or until index 0. With "ab\ncd" and
 * offset 4 it stops at 3.
 */
fun findLineStart(offset: Int, text: String): Int {
    var offset = offset
    while (offset > 0) {
        if (text[offset - 1] == '\n') {
            break
        }
        offset -= 1
    }
    return offset
}

/**
 * Walks forward to the next newline index, or to the text length. With "ab\ncd" and offset 0 it
 * returns 2. An offset that already sits on a newline is returned unchanged.
 */
fun findLineEnd(offset: Int, text: String): Int {
    var offset = offset
    val length: Int = text.length
    while (offset < length) {
        if (text[offset] == '\n') {
            break
        }
        offset += 1
    }
    return offset
}

/**
 * Offsets at or below 0 clamp to the first line, and offsets at or past the text end clamp to the
 * last line. At a shared boundary, hasLeadingCodePoint picks the line. At a line start true moves
 * to the previous line, and at a line end false moves to the next line.
 */
fun Layout.getLineAtOffset(offset: Int, hasLeadingCodePoint: Boolean): Int {
    if (offset <= 0) {
        return 0
    }
    if (offset >= this.text.length) {
        return this.lineCount - 1
    }
    var line = getLineForOffset(offset)
    val lineStart: Int = getLineStart(line)
    val lineEnd: Int = getLineEnd(line)

    // When a line is empty, start and end both equal offset and the start branch wins.
    if (lineStart == offset || lineEnd == offset) {
        if (lineStart == offset) {
            if (hasLeadingCodePoint) --line
        } else {
            if (!hasLeadingCodePoint) ++line
        }
    }
    return line
}

/**
 * Binary-searches the hash, then scans the neighbouring entries with the same hash
 * for the key. Returns the bitwise complement of an insertion point when not found.
 */
fun u.b_2.findKeyIndex(key: Any?, hash: Int): Int {
    // a holds hashes in search order and b holds keys at the same indices; c is the used length.
    val size = c
    // An empty table returns -1, which is the complement of insertion point 0.
    if (size == 0) {
        return -1
    }
    val index: Int = try {
        // An IndexOutOfBoundsException thrown by the search is reported as a
        // ConcurrentModificationException.
        v.a_2.a(c, hash, a)
    } catch (e: IndexOutOfBoundsException) {
        throw ConcurrentModificationException()
    }
    if (index < 0) {
        return index
    }
    if (key == b[index]) {
        return index
    }
    // Equal hashes sit next to each other, so both directions are scanned. A miss returns ~end,
    // the slot after the run. With hashes [3,5,5,7], an absent key with hash 5 gives ~3, which is
    // -4.
    var end = index + 1
    while (end < size && a[end] == hash) {
        if (key == b[end]) {
            return end
        }
        end += 1
    }
    var i = index - 1
    while (i >= 0 && a[i] == hash) {
        if (key == b[i]) {
            return i
        }
        i -= 1
    }
    return end.inv()
}

/** Creates an iterator whose next step runs the given coroutine block. */
fun createMutableBlock(block: p_2<*, *, *>): ve.k_2<Any?> {
    val iterator = ve.k_2<Any?>()
    iterator.d = y_2.c(iterator, iterator, block)
    return iterator
}

/**
 * Both arrays are replaced with empty ones of newSize, so the old entries are dropped and c is
 * left unchanged.
 */
inline fun u.b_2.allocateArrays(newSize: Int) {
    a = IntArray(newSize)
    b = arrayOfNulls<Any>(newSize)
}

inline
fun checkArgument(message: String, expression: Boolean) {
    if (!expression) throw IllegalArgumentException(message)
}

inline
fun checkArgumentLong(value: Long, message: String, expression: Boolean) {
    // message and value are passed to g0_2.J to build the exception text.
    if (!expression) throw IllegalArgumentException(g0_2.J(message, value))
}

inline
fun requireTrue(message: Boolean) {
    if (!message) throw IllegalArgumentException()
}


inline
/**
 * message must lie in 0 until expression. With message 3 and expression 3 the call throws the
 * "must be less than size" text. A negative expression throws IllegalArgumentException instead.
 */
fun checkElementIndex(message: Int, expression: Int) {
    if (message < 0 || message >= expression) {
        val desc = if (message < 0) {
            badIndexMessage(message, expression, "index")
        } else if (expression < 0) {
            throw (IllegalArgumentException("negative size: $expression"))
        } else {
            g0_2.J(
                "%s (%s) must be less than size (%s)",
                "index",
                message,
                expression
            )
        }
        throw IndexOutOfBoundsException(desc)
    }
}

inline
fun checkNotNull(message: Any?, expression: String) {
    if (message == null) {
        throw NullPointerException(expression)
    }
}

inline
/**
 * Unlike checkElementIndex, message equal to expression is allowed, so 3 with size 3 passes.
 */
fun checkPositionIndex(message: Int, expression: Int) {
    if (message < 0 || message > expression) {
        throw IndexOutOfBoundsException(badIndexMessage(message, expression, "index"))
    }
}

inline
/**
 * The message names the first bound that fails. With start 2, end 1 and size 5, the "must not be
 * less than start index" text is used.
 */
fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        throw (IndexOutOfBoundsException(
            when {
                start < 0 || start > size -> badIndexMessage(start, size, "start index")
                end < 0 || end > size -> badIndexMessage(end, size, "end index")
                else -> g0_2.J(
                    "end index (%s) must not be less than start index (%s)",
                    end,
                    start
                )
            }
        ))
    }
}

inline
/**
 * A negative index is checked first, then a negative size, which throws instead of returning text.
 */
fun badIndexMessage(index: Int, size: Int, desc: String): String {
    return when {
        index < 0 -> {
            g0_2.J("%s (%s) must not be negative", desc, index)
        }
        size < 0 -> {
            throw IllegalArgumentException("negative size: $size")
        }
        else -> { // index > size
            g0_2.J(
                "%s (%s) must not be greater than size (%s)",
                desc,
                index,
                size
            )
        }
    }
}

@Composable
fun calculateTextSpacing(density: Int): Long {
    return h0_2.t(4294967296L, density / i0_2.e_4.current.v0());
}



fun checkScrollableConstraints(
    constraints: Long,
    orientation: I_2
) {
    // Vertical checks the maximum that U0.a_2.h reads from constraints, and any other orientation
    // checks U0.a_2.i. An Integer.MAX_VALUE result makes check throw IllegalStateException.
    if (orientation == I_2.Vertical) {
        check(U0.a_2.h(constraints) != Integer.MAX_VALUE) {
            "Vertically scrollable component was measured with an infinity maximum height " +
                    "constraints, which is disallowed. One of the common reasons is nesting layouts " +
                    "like LazyColumn and Column(Modifier.verticalScroll()). " +
                    "If you want to add a header before the list of items please add a header as a " +
                    "separate item() before the main items() inside the LazyColumn scope. " +
                    "There are could be other reasons for this to happen: your ComposeView " +
                    "was added into a LinearLayout with some weight, you applied " +
                    "Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                    "Please try to remove the source of infinite constraints in the hierarchy " +
                    "above the scrolling container."
        }
    } else {
        check(U0.a_2.i(constraints) != Integer.MAX_VALUE) {
            "Horizontally scrollable component was measured with an infinity maximum width " +
                    "constraints, which is disallowed. One of the common reasons is nesting layouts " +
                    "like LazyRow and Row(Modifier.horizontalScroll()). " +
                    "If you want to add a header before the list of items please add a header as a " +
                    "separate item() before the main items() inside the LazyRow scope. " +
                    "There are could be other reasons for this to happen: your ComposeView " +
                    "was added into a LinearLayout with some weight, you applied " +
                    "Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. " +
                    "Please try to remove the source of infinite constraints in the hierarchy " +
                    "above the scrolling container."
        }
    }
}
inline
fun checkState(message: String, expression: Boolean) {
    if (!expression){
        throw IllegalStateException(message)
    }

}
/**
 * Returns `null` if the provider has no value for `name`.
 */
@Throws(X1_2::class)
fun ContentResolver.getGservicesValue(name: String?): String? {
    val selectionArgs = arrayOf(name)
    // use closes the cursor on every path, including the return from inside the block. When there
    // is no row, the result is null.
    query(Q1_2.a, null, null, selectionArgs, null).use { cursor ->
        if (cursor == null) {
            throw X1_2("Failed to connect to GservicesProvider")
        }
        return if (cursor.moveToFirst()) cursor.getString(1) else null
    }
}

@Throws(X1_2::class)
fun ContentResolver.getGservicesValues(names: Array<String?>, seenVersionCode: d_2): HashMap<String?, String?> {
    // Column 0 gives the key and column 1 the value, and a repeated key keeps its last value. The
    // capacity is the row count with load factor 1.0, so filling the map never resizes it.
    query(Q1_2.b, null, null, names, null).use { cursor ->
        if (cursor == null) {
            throw X1_2("Failed to connect to GservicesProvider")
        }
        val answer = HashMap<String?, String?>(cursor.getCount(), 1.0f)

        while (cursor.moveToNext()) {
            answer[cursor.getString(0)] = cursor.getString(1)
        }
        return answer
    }
}
