/*
 * Gathers static helpers that do not depend on each other behind a Gson ObjectConstructor, whose
 * construct method returns a new empty ConcurrentHashMap on each call. One exception is createAd,
 * which first asks createAdView for an instance and configures it only when that instance is a BK.
 * The other helpers turn a descriptor's names into a set, a radio station DTO into a Station, and
 * an offset plus a size into a Rect. They also append an identity tag for an object, shift small
 * integers up by one, and reject null map entries. The last one decides Conscrypt FIPS
 * availability by reflection.
 */
package app.alarm2

import adclient.AdFlagStore
import adclient.AdRequestParams
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.lifecycle.t_2
import com.google.android.gms.internal.ads.BK
import com.google.android.gms.internal.ads.Da_2
import com.google.android.gms.internal.ads.HK
import com.google.android.gms.internal.ads.OK
import com.google.android.gms.internal.ads.Y9_2
import com.google.android.gms.internal.ads.zK
import com.google.android.gms.internal.pal.C6_2
import com.google.gson.internal.ObjectConstructor
import descriptorcache.NameCache
import descriptors.ElementDescriptor
import dto.RadioStationDto
import model.Station
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import java.util.logging.Logger
import java.util.regex.Pattern

class StationMapper : ObjectConstructor<Any> {
    /**
     * Each call returns a new, empty map. As a ConcurrentHashMap it rejects null keys and values,
     * so anything put into it must be non-null.
     */
    override fun construct(): Any = ConcurrentHashMap<Any, Any>()

    companion object {
        @JvmStatic
        fun toSet(array: ElementDescriptor): Set<Any?> {
            // A NameCache supplies its own name set. Any other descriptor is walked by index from
            // 0 to elementCount() - 1, so duplicate names collapse into one entry and a count of
            // zero gives an empty set.
            val set: Set<Any?> = when (array) {
                is NameCache -> array.names()
                else -> {
                    HashSet<Any?>(array.elementCount()).apply {
                        for (x in 0 until array.elementCount())
                            add(array.elementName(x))
                    }
                }
            }

            return set
        }

        @JvmField
        var cachedInstance: SharedHolder? = null

        // A DTO without a logo gets empty strings for both logo URLs rather than null. The stream
        // URL is parsed with Uri.parse, and ratio is always 1.
        @JvmStatic
        fun toMediaItem(dto: RadioStationDto): Station =
            Station(
                name = dto.name,
                stationId = dto.stationId,
                url = Uri.parse(dto.url),
                logoUrl = dto.logo?.logoUrl ?: "",
                smallLogoUrl = dto.logo?.smallLogoUrl ?: "",
                ratio = 1
            )

        // Right and bottom are the offset plus the size, e.g. offset (10, 20) with size 30 x 40
        // gives Rect(10, 20, 40, 60).
        @JvmStatic
        fun toRect(offset: Offset, size: Size): Rect =
            Rect(
                offset.x,
                offset.y,
                offset.x + size.width,
                offset.y + size.height,
            )

        @JvmStatic
        fun StringBuilder.appendObjectTag(obj: t_2?) {
            // A null object writes the literal null and nothing more.
            if (obj == null) {
                append("null")
                return
            }

            // Anonymous classes have an empty simple name, so the text after the last dot of the
            // full name is used, e.g. a.b.Outer$1 becomes Outer$1. A name with no dot, or with
            // only a leading dot, is used whole.
            val simpleName = obj::class.java.simpleName.takeIf { it.isNotEmpty() } ?: run {
                val name = obj::class.java.name
                val delimiter = name.lastIndexOf('.')
                if (delimiter > 0) {
                    name.substring(delimiter + 1)
                } else name
            }

            append(simpleName)
            append('{')
            // The identity hash is appended in hex rather than hashCode(), so an overridden
            // hashCode does not change the tag.
            append(Integer.toHexString(System.identityHashCode(obj)))
        }

        // Maps 0, 1, 2 to 1, 2, 3; anything else maps to 1.
        @JvmStatic
        fun mapValue(value: Int): Int {
            for (v in intArrayOf(1, 2, 3)) {
                if (v - 1 == value) {
                    return v
                }
            }

            return 1
        }

        @JvmStatic
        fun Any?.checkEntryNotNull(value: Any?) {
            // The key (the receiver) is checked first, so when both key and value are null the key
            // message is thrown.
            if (this == null) {
                Objects.toString(value)
                throw NullPointerException("null key in entry: null=$value")
            }

            if (value == null) {
                throw NullPointerException("null value in entry: $this=null")
            }
        }

        @JvmStatic
        fun createAdView(context: Context, i: Int): zK {
            // i - 2 is matched to a Da_2 field only when HK.a() is true, e.g. i = 7 gives 5 and
            // selects Da_2.b. A BK is returned only if that field's d() is true. Every other path,
            // including values with no match, falls through to OK().
            if (HK.a())
                when (i - 2) {
                    2, 3, 6, 7, 8 -> Da_2.c
                    4, 9, 10, 11, 12, 13 -> Da_2.d
                    5 -> Da_2.b
                    20, 21 -> Da_2.e
                    else -> null
                }?.let {
                    if (it.d() as Boolean) {
                        return BK(context, i)
                    }
                }
            return OK()
        }

        @JvmStatic
        fun createAd(context: Context, i: Int, i1: Int, views: AdRequestParams): zK {
            val aPIFeature = createAdView(context, i)
            // Only a BK is configured; an OK from createAdView is returned untouched.
            if (aPIFeature is BK) {
                aPIFeature.zzh()
                aPIFeature.a(i1)
                val p = views.requestValue
                // requestValue is passed on only if it is non-empty and matches the regular
                // expression read from the AdFlagStore flags under Y9_2.x7. Pattern.matches
                // requires the whole string to match, not just a part of it.
                if (!TextUtils.isEmpty(p) &&
                    Pattern.matches(AdFlagStore.instance.flags.read(Y9_2.x7) as String, p)
                ) {
                    aPIFeature.l(views.requestValue)
                }
            }
            return aPIFeature
        }

        @JvmStatic
        fun isConscryptFipsAvailable(i: Int): Boolean {
            // Any i other than 1 takes this branch.
            if (i - 1 != 0) {
                // When C6_2.a() is false, no Conscrypt check is made and the result is true.
                if (!C6_2.a()) return true
                var isAvailable: Boolean
                try {
                    // Conscrypt is reached by reflection, so a missing library or method shows up
                    // as an exception here.
                    isAvailable = Class.forName("org.conscrypt.Conscrypt")
                        .getMethod("isBoringSslFIPSBuild")
                        .invoke(null) as Boolean
                } catch (e: Exception) {
                    // Any failure counts as unavailable and is logged at INFO level. This includes
                    // a missing class or method, or a null or non-Boolean result.
                    isAvailable = false
                    val logger: Logger = C6_2.a
                    val level = Level.INFO
                    logger.logp(
                        level,
                        "com.google.crypto.tink.config.internal.TinkFipsUtil",
                        "checkConscryptIsAvailableAndUsesFipsBoringSsl",
                        "Conscrypt is not available or does not support checking for FIPS build.",
                    )
                }
                return isAvailable
            }
            // For i equal to 1, the result is simply the negation of C6_2.a().
            return !C6_2.a()
        }

    }
}
