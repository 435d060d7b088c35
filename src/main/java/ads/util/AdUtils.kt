/*
 * Stateless helpers for the ad and media code: precondition checks that throw standard exceptions,
 * regex-based lookup of an effective ad unit id in JSON, a child-view search, page comparison of
 * media browse extras, and ASCII-only case conversion and comparison. findEffectiveAdUnitId relies
 * on hasRegexMatch for its including and excluding tests. hasRegexMatch reads a ClientConfig flag
 * on each pattern to decide case sensitivity, so matching can change when that flag changes.
 */
package ads.util

import adsclient.ClientConfig
import adsruntime.AdsRuntime
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.exceptions.PlatformSupport
import com.google.android.gms.internal.ads.Y9_2
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

object AdUtils {
    fun addSuppressedException(e: Throwable, exception: Throwable) {
        // Throwable.addSuppressed rejects self-suppression, so the identical object is skipped.
        if (e !== exception)
            PlatformSupport.implementation.addSuppressed(e, exception)
    }

    fun haveSameClass(o: Any, o1: Any): Boolean = o.javaClass == o1.javaClass

    /**
     * Returns effective_ad_unit_id from the first entry in json[key] whose including patterns
     * match adUnitId and whose excluding patterns do not. Example: with entry {including:["abc"],
     * excluding:["abcd"]}, "abc1" is accepted but "abcd9" is skipped. Null json, a missing array
     * or no match gives an empty string.
     */
    fun findEffectiveAdUnitId(json: JSONObject?, adUnitId: String?, key: String?): String {
        if (json == null) return ""
        val jsonArray = json.optJSONArray(key)
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                // Entries that are not JSON objects are skipped.
                val jsonObject = jsonArray.optJSONObject(i) ?: continue
                val including = jsonObject.optJSONArray("including")
                val excluding = jsonObject.optJSONArray("excluding")
                // An entry without an including array never matches, because hasRegexMatch returns
                // false for a null array.
                if (!hasRegexMatch(
                        including,
                        adUnitId
                    ) || hasRegexMatch(excluding, adUnitId)
                ) {
                    continue
                }
                return jsonObject.optString("effective_ad_unit_id", "")
            }
        }
        return ""
    }

    /**
     * Searches only the children, not view itself; each child's findViewById covers that child and
     * its descendants. A view that is not a ViewGroup gives null even if it carries the id.
     */
    fun findViewByIdRecursive(id: Int, view: View?): View? {
        if (view !is ViewGroup) return null
        val len = view.childCount
        for (i in 0 until len) {
            val v = view.getChildAt(i).findViewById<View>(id)
            if (v != null) {
                return v
            }
        }
        return null
    }

    /**
     * True if any pattern matches a prefix of s: lookingAt anchors at the start but not at the
     * end, so "ad" matches "ad_unit". A null array or string gives false.
     */
    fun hasRegexMatch(array: JSONArray?, s: String?): Boolean {
        if (array == null || s == null) {
            return false
        }

        for (i in 0 until array.length()) {
            val pattern = array.optString(i)

            try {
                val compile =
                    if (ClientConfig.instance.flags.get(Y9_2.E8) as Boolean) Pattern.compile(pattern, Pattern.CASE_INSENSITIVE) else Pattern.compile(
                        pattern
                    )
                if (compile.matcher(s).lookingAt()) {
                    return true
                }
            } catch (patternSyntaxException: PatternSyntaxException) {
                // A malformed pattern is reported and skipped, and the remaining patterns are
                // still tried.
                AdsRuntime.instance.exceptionReporter.report("RtbAdapterMap.hasAtleastOneRegexMatch", patternSyntaxException)
            }
        }

        return false
    }

    fun checkArgument(z: Boolean) {
        if (!z) {
            throw IllegalArgumentException()
        }
    }

    fun checkIndex(index: Int, length: Int) {
        if (index < 0 || index >= length)
            throw IndexOutOfBoundsException()
    }

    fun checkNotNull(o: Any?) {
        if (o == null)
            throw IllegalStateException()
    }

    fun checkState(z: Boolean) {
        if (!z)
            throw IllegalStateException()
    }

    /**
     * Zero or negative levels are rejected, with the bad value in the message.
     */
    fun checkParallelism(parallelism: Int) {
        if (parallelism < 1) {
            throw IllegalArgumentException("Expected positive parallelism level, but got $parallelism")
        }
    }

    fun equalsNullSafe(o1: Any?, o2: Any?) = o1 == o2 || (o1 != null && o1 == o2)


    fun equalsNullSafeString(o1: Any?, o2: String?) = o1 == o2 || (o1 != null && o1 == o2)

    fun checkArgumentWithMessage(s: String, z: Boolean) {
        if (!z) {
            throw IllegalArgumentException(s)
        }
    }

    /**
     * Null extras count as extras without page keys, since each missing key reads as -1. A null
     * bundle therefore equals a bundle only if that bundle has neither PAGE nor PAGE_SIZE. Two
     * nulls are caught by the identity check, so the !! below cannot throw.
     */
    fun Bundle?.isSamePage(newExtras: Bundle?): Boolean {
        return if (this === newExtras) {
            true
        } else if (this == null) {
            newExtras!!.getInt("android.media.browse.extra.PAGE", -1) == -1 &&
                    newExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
        } else if (newExtras == null) {
            getInt("android.media.browse.extra.PAGE", -1) == -1 &&
                    getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
        } else {
            getInt("android.media.browse.extra.PAGE", -1) ==
                    newExtras.getInt("android.media.browse.extra.PAGE", -1) &&
                    getInt("android.media.browse.extra.PAGE_SIZE", -1) ==
                    newExtras.getInt("android.media.browse.extra.PAGE_SIZE", -1)
        }
    }

    /**
     * Maps each bundle to an inclusive item range from page*size to page*size+size-1, and to
     * 0..Int.MAX_VALUE when the page or the size is missing. Example: page 1 with size 10 gives
     * 10..19 and page 2 with size 5 gives 10..14, which overlap.
     */
    fun Bundle?.pageRangesOverlap(newExtras: Bundle?): Boolean {
        val oldPage = this?.getInt("android.media.browse.extra.PAGE", -1) ?: -1
        val newPage = newExtras?.getInt("android.media.browse.extra.PAGE", -1) ?: -1
        val oldPageSize =
            this?.getInt("android.media.browse.extra.PAGE_SIZE", -1) ?: -1
        val newPageSize = newExtras?.getInt("android.media.browse.extra.PAGE_SIZE", -1) ?: -1

        var oldStart = 0
        var oldEnd = Int.MAX_VALUE
        if (oldPage != -1 && oldPageSize != -1) {
            oldStart = oldPage * oldPageSize
            oldEnd = oldStart + oldPageSize - 1
        }

        var newStart = 0
        var newEnd = Int.MAX_VALUE
        if (newPage != -1 && newPageSize != -1) {
            newStart = newPage * newPageSize
            newEnd = newStart + newPageSize - 1
        }

        // Calculate the overlap.
        return oldEnd >= newStart && newEnd >= oldStart
    }

    /**
     * Returns the same instance when no 'A'..'Z' occurs; otherwise it copies once and converts
     * from the first uppercase letter on. XOR 0x20 flips ASCII case, e.g. 'A' (0x41) becomes 'a'
     * (0x61); non-ASCII letters stay unchanged.
     */
    fun String.toLowerCaseAscii(): String {
        for (i in 0 until length) {
            val c = this[i]
            if (c in 'A'..'Z') {
                val result = toCharArray()
                for (j in i until result.size) {
                    val ch = result[j]
                    if (ch in 'A'..'Z') {
                        result[j] = (ch.code xor 0x20).toChar()
                    }
                }
                return String(result)
            }
        }

        return this
    }

    /**
     * Same as [String.toUpperCase] but guaranteed to convert only US-ASCII
     * characters.
     */
    fun String.toUpperCaseAscii(): String {
        // Like toLowerCaseAscii, the receiver is returned untouched when it has no 'a'..'z'.
        for (i in 0 until length) {
            val c = this[i]
            if (c in 'a'..'z') {
                val result = toCharArray()
                for (j in i until result.size) {
                    val ch = result[j]
                    if (ch in 'a'..'z') {
                        result[j] = ch.code.xor(0x20).toChar()
                    }
                }
                return String(result)
            }
        }

        return this
    }

    /**
     * Compares with case folding for ASCII letters only; any other characters must be identical.
     */
    fun String.equalsIgnoreCase(other: String): Boolean {
        val length = this.length
        if (this === other) return true
        if (length != other.length) return false

        for (i in 0 until length) {
            val c1 = this[i]
            val c2 = other[i]
            if (c1 != c2) {
                // OR with 0x20 folds 'A'..'Z' onto 'a'..'z', and subtracting 97 turns a letter
                // into its alphabet index.
                val alphaLowerCaseC1 = c1.code or 0x20
                // Folded letters map to 0..25; any other character wraps to a larger char value.
                val alphaC1 = (alphaLowerCaseC1 - 97).toChar()
                if (alphaC1 >= '\u001a') return false
                val alphaLowerCaseC2 = c2.code or 0x20
                val alphaC2 = (alphaLowerCaseC2 - 97).toChar()
                if (alphaC1 != alphaC2) return false
            }
        }

        return true
    }
}
