/*
 * Static helpers with little in common share one companion object. They cover a Gson object
 * constructor, font and Compose state helpers, list and index checks, 4x4 matrix inversion,
 * listing and slider checks, cue style merging, range-checked system properties, Compose
 * modifier-node traversal, a coroutine yield, byte escaping and one-time keyset loading. The only
 * mutable state is keysetHandle, which only initKeysetHandle writes. getIntProperty delegates to
 * getLongProperty, and the three traversal functions require the receiving node to be attached.
 */
package app.shared

import ads.util.AdUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.addLayoutNodeChildren
import androidx.compose.ui.node.pop
import androidx.compose.ui.node.requireLayoutNode
import app.menu.MenuItem
import app.content.ContentType
import app.vo.FeaturedMediaVo
import app.vo.ListingItemVo
import app.vo.RankingColumnVo
import app.vo.SliderItemVo
import base.ItemPredicate
import collect.ReadOnlyList
import com.google.android.gms.internal.measurement.F2_2
import com.google.android.gms.internal.pal.E5_2
import com.google.android.gms.internal.pal.H3_2
import com.google.android.gms.internal.pal.I2_2
import com.google.android.gms.internal.pal.M5_2
import com.google.android.gms.internal.pal.M6_2
import com.google.android.gms.internal.pal.R6_2
import com.google.android.gms.internal.pal.S3_2
import com.google.android.gms.internal.pal.e2_2
import com.google.android.gms.internal.pal.n5_2
import com.google.android.gms.internal.pal.z9_2
import com.google.gson.internal.ObjectConstructor
import es.raltalix.project.android.data.remote.menu.dto.MenuResponseDto
import font.FontVariationSettings
import font.FontWeight
import font.ResourceFont
import java.lang.reflect.InvocationTargetException
import java.security.GeneralSecurityException
import java.util.NoSuchElementException
import java.util.TreeMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.ThreadLocalEventLoop
import kotlinx.coroutines.YieldContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.DispatchedContinuation
import subtitle.CueStyle

open class SharedUtilsKt : ObjectConstructor<Any> {

    /**
     * Each call returns a new empty TreeMap, so instances never share entries; keys put into it
     * use natural ordering and so must be mutually Comparable.
     */
    override fun construct(): Any {
        return TreeMap<Any, Any>()
    }

    companion object {

    /**
     * Stays null until initKeysetHandle finishes a full load, and a non-null value makes later
     * initKeysetHandle calls return at once.
     */
    @JvmField
    var keysetHandle: n5_2? = null

    /**
     * weight has a default but fontStyle after it does not, so a Kotlin caller can skip weight
     * only by naming the last argument, as in createSpec(n, fontStyle = 0).
     */
    @JvmStatic
    fun createSpec(length: Int, weight: FontWeight = FontWeight.Normal, fontStyle: Int): ResourceFont {
        return ResourceFont(length, weight, fontStyle, FontVariationSettings(), 0)
    }

/**
 * Remembers a boolean state and launches an effect keyed to [keyValue].
 */
@Composable
@JvmStatic
fun rememberLaunchedState(
    keyValue: ProgramDetailViewModel
): MutableState<Boolean> {
    // remember has no key here, so the same state survives recomposition and is not reset when
    // keyValue changes; only the effect below restarts.
    val launched = remember {
        mutableStateOf(false)
    }
    // LaunchedEffect cancels and relaunches this block whenever keyValue differs from the previous
    // composition, handing the remembered state to collectLaunchedState to write into.
    LaunchedEffect(keyValue) {
        keyValue.collectLaunchedState(launched)
    }
    return launched
}

/* ─────────────────────────────────────────────
 * Index validation helpers
 * ───────────────────────────────────────────── */

@JvmStatic
fun Int.checkToIndex(size: Int) {
    // toIndex is an exclusive bound, so it may equal size: 5 with size 5 passes and 6 throws.
    // Negative values are not checked here.
    if (this > size) {
        throw IndexOutOfBoundsException("toIndex ($this) is greater than size ($size).")
    }
}

@JvmStatic
public fun Iterable<*>.lastOf(): Any? {
    // Lists are read by index in constant time, and any other Iterable is walked to its end.
    when (this) {
        is List<*> -> {
            // Without this check, this[size - 1] would read index -1 and fail with
            // IndexOutOfBoundsException rather than NoSuchElementException.
            if (isEmpty()) throw NoSuchElementException()
            return this[size - 1]
        }else-> {
            // For an empty non-list Iterable, the first iterator.next() throws
            // NoSuchElementException under the Iterator contract, so both branches fail the same
            // way.
            val iterator = iterator()
            var last = iterator.next()
            while (iterator.hasNext()) {
                last = iterator.next()
            }
            return last
        }
    }
}

/**
 * Returns the only element; fails with a message listing up to five elements otherwise.
 */
@JvmStatic
public fun ReadOnlyList<*>.singleOf(): Any? {
    val iterator = listIterator(0)
    val single = iterator.next()
    // A second element means failure, and the rest of the method only builds the error message.
    if (!iterator.hasNext()) {
        return single
    }
    val builder = StringBuilder("expected one element but was: <")
    builder.append(single)
    var i = 0
    // At most four more elements are appended, so the message names five at most. Seven elements a
    // to g give "expected one element but was: <a, b, c, d, e, ...>", and two give "<a, b>".
    while (i < 4 && iterator.hasNext()) {
        builder.append(", ")
        builder.append(iterator.next())
        i++
    }
    if (iterator.hasNext()) {
        builder.append(", ...")
    }
    builder.append('>')
    throw IllegalArgumentException(builder.toString())
}


/* ─────────────────────────────────────────────
 * Mat4 math helpers
 * ───────────────────────────────────────────── */

/**
 * Writes the inverse of the 4x4 matrix [m] into [invOut]; returns false when it is singular.
 */
@JvmStatic
fun invertMatrix(m: FloatArray, invOut: FloatArray): Boolean {
    // All sixteen entries are read into locals before any write to invOut, so invOut may be the
    // same array as m. Entry k*4+j is named a{k}{j}.
    val a00 = m[0]
    val a01 = m[1]
    val a02 = m[2]
    val a03 = m[3]
    val a10 = m[4]
    val a11 = m[5]
    val a12 = m[6]
    val a13 = m[7]
    val a20 = m[8]
    val a21 = m[9]
    val a22 = m[10]
    val a23 = m[11]
    val a30 = m[12]
    val a31 = m[13]
    val a32 = m[14]
    val a33 = m[15]

    // 2x2 sub-determinants of the upper and lower halves
    val b00 = a00 * a11 - a01 * a10
    val b01 = a00 * a12 - a02 * a10
    val b02 = a00 * a13 - a03 * a10
    val b03 = a01 * a12 - a02 * a11
    val b04 = a01 * a13 - a03 * a11
    val b05 = a02 * a13 - a03 * a12
    val b06 = a20 * a31 - a21 * a30
    val b07 = a20 * a32 - a22 * a30
    val b08 = a20 * a33 - a23 * a30
    val b09 = a21 * a32 - a22 * a31
    val b10 = a21 * a33 - a23 * a31
    val b11 = a22 * a33 - a23 * a32

    // This is the expansion b00*b11 - b01*b10 + b02*b09 + b03*b08 - b04*b07 + b05*b06. For the
    // identity matrix, only b00 and b11 are 1, so det is 1.
    val det = b05 * b06 + (b03 * b08 + (b02 * b09 + (b00 * b11 - b01 * b10)) - b04 * b07)

    // Only an exact 0 returns false, and in that case invOut is left as it was.
    if (det == 0f) return false

    // The reciprocal is taken once so that the sixteen outputs need one multiplication each.
    val invDet = 1f / det
    // Each output is a cofactor built from the sub-determinants and scaled by invDet. For the
    // identity, invOut[0] = a11*b11 = 1, and the off-diagonal terms come out 0.
    invOut[0] = (a13 * b09 + (a11 * b11 - a12 * b10)) * invDet
    invOut[1] = (a02 * b10 + -a01 * b11 - a03 * b09) * invDet
    invOut[2] = (a33 * b03 + (a31 * b05 - a32 * b04)) * invDet
    invOut[3] = (a22 * b04 + -a21 * b05 - a23 * b03) * invDet
    invOut[4] = (a12 * b08 + -a10 * b11 - a13 * b07) * invDet
    invOut[5] = (a03 * b07 + (b11 * a00 - a02 * b08)) * invDet
    invOut[6] = (a32 * b02 + -a30 * b05 - a33 * b01) * invDet
    invOut[7] = (a23 * b01 + (b05 * a20 - a22 * b02)) * invDet
    invOut[8] = (a13 * b06 + (a10 * b10 - a11 * b08)) * invDet
    invOut[9] = (b08 * a01 + -a00 * b10 - a03 * b06) * invDet
    invOut[10] = (a33 * b00 + (a30 * b04 - a31 * b02)) * invDet
    invOut[11] = (b02 * a21 + -a20 * b04 - a23 * b00) * invDet
    invOut[12] = (a11 * b07 + -a10 * b09 - a12 * b06) * invDet
    invOut[13] = (a02 * b06 + (a00 * b09 - a01 * b07)) * invDet
    invOut[14] = (a31 * b01 + -a30 * b03 - a32 * b00) * invDet
    invOut[15] = (a22 * b00 + (a20 * b03 - a21 * b01)) * invDet

    return true
}

@JvmStatic
fun hasPageId(media: FeaturedMediaVo?, page: List<ListingItemVo>): Boolean {
    // Only the first Page content model is compared against the item ids. A null media, no Page
    // model or an empty page list all yield false through the elvis.
    return media?.contentModels
        ?.firstOrNull { it.contentType == ContentType.Page }
        ?.let { contentPage ->
            page.any { it.id == contentPage.featuredId }
        } ?: false
}


/**
 * Checks if any listing in the column has an item with readable text.
 *
 * A listing item counts if it:
 * - Has a non-zero link id.
 * - Has a non-blank title.
 * - Has a non-blank track in its first track entry.
 */
@JvmStatic
fun hasAnyTextContent(column: RankingColumnVo): Boolean {
    // An item counts when link.id is non-zero, whereas hasValidLink checks the item's own id. The
    // nested any calls stop at the first match, and a column with no listings gives false.
    return column.listing.any { listing ->
        listing.items.any { item ->
            item.link.id != 0L &&
                    !item.title.isBlank() &&
                    !item.contentModels.trackId.firstOrNull()?.track.isNullOrBlank()
        }
    }
}

/**
 * Checks whether the listing item has a valid link.
 *
 * A valid link must:
 * - Have a non-zero ID.
 * - Contain a non-blank `track` field in the first entry of `contentModels`.
 */
@JvmStatic
fun hasValidLink(item: ListingItemVo): Boolean {
    // Title and authors are not looked at here, unlike isValidLinkItem. A missing first track
    // entry counts as blank through the null-safe chain.
    return item.id != 0L &&
            !item.contentModels.trackId.firstOrNull()?.track.isNullOrBlank()
}

/**
 * Checks if the listing item contains formatted text content.
 *
 * Formatted text is considered valid if:
 * - It has a non-zero ID.
 * - The `title` is not blank.
 * - The `signature` of the first author is not blank.
 * - The `track` field of the first entry in `contentModels` is not blank.
 */
@JvmStatic
fun isValidLinkItem(item: ListingItemVo): Boolean {
    // firstOrNull with isNullOrBlank treats an empty author list or an empty track list the same
    // as a blank value. The checks short-circuit left to right.
    return item.id != 0L &&
            !item.title.isBlank() &&
            !item.authors.firstOrNull()?.signature.isNullOrBlank() &&
            !item.contentModels.trackId.firstOrNull()?.track.isNullOrBlank()
}

/**
 * Determines whether a slider item's featured media has any associated images.
 *
 * This function checks if the featured media of a slider item contains at least
 * one image content model with a non-zero id.
 */
@JvmStatic
fun hasImages(slider: SliderItemVo): Boolean =
    slider.featuredMedia.contentModels.any { it.contentType == ContentType.Image && it.featuredId != 0L }

/**
 * Determines whether a slider item's featured media contains a valid image.
 *
 * A valid slider item must have:
 * - A non-blank title.
 * - At least one content model of type `ContentType.Image`.
 * - A non-zero `featuredId` in the corresponding content model.
 */
@JvmStatic
fun isImageContent(slider: SliderItemVo): Boolean =
    !slider.featuredMedia.title.isBlank() &&
            slider.featuredMedia.contentModels.any {
                // This is the same model test as hasImages; the title check runs first, so the
                // model scan is skipped for blank titles.
                it.contentType == ContentType.Image && it.featuredId != 0L
            }



/**
 * Collects and returns `CueStyle` items based on the given parameters.
 *
 * @param style The existing `CueStyle` instance, or `null` if a new instance should be created.
 * @param urls An array of keys used to retrieve `CueStyle` instances from the map.
 * @param map A map of keys to `CueStyle` instances.
 * @return The updated `CueStyle` instance, or `null`.
 */
@JvmStatic
fun collectItems(
    style: CueStyle?, urls: Array<out String>?,
    map: Map<String, CueStyle>
): CueStyle? {
    // With no style and a null or empty urls array, the result is null. With a style and null or
    // empty urls, the same style comes back untouched.
    return when {
        style == null -> {
            when {
                urls == null -> null
                // For a single key, the map's own entry is returned without a new CueStyle, and a
                // key absent from the map gives null.
                urls.size == 1 -> map[urls[0]]
                urls.size > 1 -> {
                    // A fresh CueStyle takes a merge for each key in array order. A key absent
                    // from the map passes null to merge.
                    CueStyle().apply {
                        urls.forEach { merge(map[it]) }
                    }
                }

                else -> null
            }
        }

        // A non-null style is changed through apply and returned as the same instance, never a
        // copy.
        urls != null && urls.size == 1 -> {
            style.apply {
                merge(map[urls[0]])
            }
        }

        urls != null && urls.size > 1 -> {
            style.apply {
                urls.forEach { merge(map[it]) }
            }
        }

        else -> style
    }
}


/* ────────────────────────────────────────
 * MutableList extensions
 * ──────────────────────────────────────── */

@JvmStatic
fun <T : Any?> MutableList<T>.removeIfInRange(
    predicate: ItemPredicate<T>, start: Int, end: Int
) {
    // Remove matching elements after end
    for (index in size - 1 downTo end + 1) {
        // Indices above end are tested from the top down, then every index from end - 1 down to
        // start is removed outright. Going high to low keeps the lower indices valid, and the
        // first loop must come first because the second shifts everything after it. With six
        // elements, start 1 and end 3, indices 5 and 4 are tested, then 2 and 1 are removed, while
        // indices 0 and 3 stay regardless.
        if (predicate.apply(this[index])) {
            this.removeAt(index)
        }
    }
    // Remove every element from end - 1 down to start
    for (index in end - 1 downTo start) {
        // No predicate applies in this range; an empty range (end <= start) removes nothing.
        this.removeAt(index)
    }
}

@JvmStatic
fun getLongProperty(
    name: String,
    default: Long,
    min: Long,
    max: Long
): Long {

    // A SecurityException is treated like an unset property, so the default applies.
    val value: String? = try {
        System.getProperty(name)
    } catch (ignore: SecurityException) {
        null
    }

    // The default is returned without the range check.
    if (value == null) return default

    // toLongOrNull does not trim, so " 5" and "12abc" both throw IllegalStateException.
    val parsed = value.toLongOrNull()
        ?: throw IllegalStateException(
            "System property '$name' has unrecognized value '$value'"
        )

    // The bounds are inclusive: with min 1 and max 10, "10" passes and "0" throws.
    if (parsed !in min..max) {
        throw IllegalStateException(
            "System property '$name' should be in range $min..$max, but is '$parsed'"
        )
    }

    return parsed
}


@JvmStatic
fun getIntProperty(
    name: String,
    default: Int,
    min: Int = 1,
    max: Int = Int.MAX_VALUE
): Int {
    // min and max are Ints, so any value that passes the range check fits in an Int and toInt()
    // cannot truncate. The default min of 1 rejects zero and negative values.
    return getLongProperty(
        name,
        default.toLong(),
        min.toLong(),
        max.toLong()
    ).toInt()
}

/**
 * Visits the traversable ancestors that share this node's traverse key and type, nearest
 * first. The whole traversal stops as soon as [onVisitAncestor] returns false.
 */
@JvmStatic
fun TraversableNode.visitAncestors(
    onVisitAncestor: (TraversableNode) -> Boolean
) {
    // The walk reads parent links and layout-node links, which only an attached node has.
    if (!this.node.isAttached) {
        throw IllegalStateException("visitAncestors called on an unattached node")
    }
    // The walk starts at the parent, so this node itself is never visited.
    var node: Modifier.Node? = this.node.parent
    var layoutNode: LayoutNode? = requireLayoutNode()
    // Each pass handles one layout node, climbing until the root's parent is null.
    while (layoutNode != null) {
        // 0x40000 marks traversable nodes in the kind sets
        if ((layoutNode.nodes.head.aggregateChildKindSet and 0x40000) != 0) {
            // The walk moves toward the head of the current chain, so nearer modifiers come first.
            while (node != null) {
                if ((node.kindSet and 0x40000) != 0) {
                    // This holds extra delegates with the bit when a DelegatingNode has more than
                    // one; it is created only on demand.
                    var child: MutableVector<Modifier.Node>? = null
                    var self: Modifier.Node? = node
                    while (self != null) {
                        if (self is TraversableNode) {
                            // A node must match both traverseKey and the
                            // AdUtils.areObjectsOfSameType check before the callback sees it. A
                            // matching TraversableNode is not searched for delegates.
                            if (this.traverseKey == self.traverseKey && AdUtils.areObjectsOfSameType(this, self) &&
                                !onVisitAncestor(self)
                            ) {
                                return
                            }
                        } else if ((self.kindSet and 0x40000) != 0 &&
                            self is DelegatingNode
                        ) {
                            // count tracks how many delegates carry the bit.
                            var count = 0
                            // go over elements of the branches
                            var delegate = self.delegate
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x40000) != 0) {
                                    count++
                                    if (count == 1) {
                                        // The first such delegate replaces self in place, with no
                                        // stack push.
                                        self = delegate
                                    } else {
                                        // From the second delegate on, the pending self and each
                                        // further delegate go onto the stack.
                                        if (child == null) {
                                            child = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                        }
                                        if (self != null) {
                                            child.add(self)
                                            self = null
                                        }
                                        child.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            // With exactly one delegate, continue re-examines the replacement
                            // without popping.
                            if (count == 1) {
                                continue
                            }
                        }
                        // After a node is handled, the next one comes from child.pop().
                        self = child.pop()
                    }
                }
                node = node.parent
            }
        }
        // The walk moves to the parent layout node and starts at its tail, so that node's whole
        // chain is scanned from last to first.
        layoutNode = layoutNode.parent
        node = layoutNode?.nodes?.tail
    }
}

/**
 * Visits the nearest traversable descendants that share this node's traverse key and type.
 * The whole traversal stops as soon as [onVisitDescendant] returns false.
 */
@JvmStatic
fun TraversableNode.visitChildren(
    onVisitDescendant: (TraversableNode) -> Boolean
) {
    if (!node.isAttached) {
        throw IllegalStateException("visitChildren called on an unattached node")
    }
    // This stack of pending nodes starts with capacity 16 and grows as needed.
    val children = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
    // The walk starts at the next modifier in this node's chain, or, when this is the last one, at
    // the children of its layout node.
    val child = node.child
    if (child == null) {
        children.addLayoutNodeChildren(node)
    } else {
        children.add(child)
    }

    while (children.isNotEmpty()) {
        // Taking from the end makes the traversal depth-first.
        val node = children.removeAt(children.size - 1)
        // When nothing from here down carries the bit, the walk skips straight to the layout
        // children.
        if ((node.aggregateChildKindSet and 0x40000) == 0) {
            children.addLayoutNodeChildren(node)
        } else {
            var self: Modifier.Node? = node
            while (self != null) {
                // The scan stops at the first node in the chain that carries the bit.
                if ((self.kindSet and 0x40000) != 0) {
                    var child1: MutableVector<Modifier.Node>? = null
                    while (self != null) {
                        if (self is TraversableNode) {
                            if (this.traverseKey == self.traverseKey && AdUtils.areObjectsOfSameType(this, self) &&
                                !onVisitDescendant(self)
                            ) {
                                return
                            }
                        } else if ((self.kindSet and 0x40000) != 0 &&
                            self is DelegatingNode
                        ) {
                            var count = 0
                            // go over elements of the branches
                            var delegate = self.delegate
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x40000) != 0) {
                                    count++
                                    if (count == 1) {
                                        self = delegate
                                    } else {
                                        if (child1 == null) {
                                            child1 = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                        }
                                        if (self != null) {
                                            child1.add(self)
                                            self = null
                                        }
                                        child1.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        self = child1.pop()
                    }
                    // After that first node is handled, neither later modifiers in this chain nor
                    // its layout children are pushed, so deeper matches below it are never
                    // visited.
                    break
                }
                self = self.child
            }
        }
    }
}

/**
 * Visits the traversable descendants that share this node's traverse key and type, depth
 * first. [block] decides for each one whether to continue, to skip that node's subtree or to
 * cancel the whole traversal.
 */
@JvmStatic
fun TraversableNode.visitSubtreeIf(
    block: (TraversableNode) -> TraverseDescendantsAction
) {
    if (!node.isAttached) {
        throw IllegalStateException("visitSubtreeIf called on an unattached node")
    }
    // This is the same pending-node stack as in visitChildren.
    val children = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
    val child = node.child
    if (child == null) {
        children.addLayoutNodeChildren(node)
    } else {
        children.add(child)
    }

    // The label lets SkipSubtreeAndContinueTraversal jump straight to the next pending node.
    outer@ while (children.isNotEmpty()) {
        val node = children.removeAt(children.size - 1)
        if ((node.aggregateChildKindSet and
            0x40000) != 0
        ) {
            var self: Modifier.Node? = node
            while (self != null) {
                if ((self.kindSet and 0x40000) != 0) {
                    var current: Modifier.Node? = self
                    var child1: MutableVector<Modifier.Node>? = null
                    while (current != null) {
                        if (current is TraversableNode) {
                            // Traversable nodes with another key or type count as
                            // ContinueTraversal without calling block.
                            val result = if (
                                this.traverseKey == current.traverseKey && AdUtils.areObjectsOfSameType(this, current)
                            ) {
                                block(current)
                            } else {
                                TraverseDescendantsAction.ContinueTraversal
                            }
                            when (result) {
                                TraverseDescendantsAction.CancelTraversal -> {
                                    return
                                }

                                // Skipping also bypasses the rest of this chain and the
                                // addLayoutNodeChildren below, which prunes that node's whole
                                // subtree.
                                TraverseDescendantsAction.SkipSubtreeAndContinueTraversal -> {
                                    continue@outer
                                }

                                TraverseDescendantsAction.ContinueTraversal -> {
                                    // Do nothing
                                }
                            }
                        } else if ((current.kindSet and 0x40000) != 0 &&
                            current is DelegatingNode
                        ) {
                            var count = 0
                            // go over elements of the branches
                            var delegate = current.delegate
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x40000) != 0) {
                                    count++
                                    if (count == 1) {
                                        current = delegate
                                    } else {
                                        if (child1 == null) {
                                            child1 = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                        }
                                        if (current != null) {
                                            child1.add(current)
                                            current = null
                                        }
                                        child1.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        current = child1.pop()
                    }
                }
                // Unlike visitChildren, the whole chain is scanned, so several matches in one
                // chain can all be visited.
                self = self.child
            }
        }
        // Children are always pushed here, even when no node in this chain carried the bit.
        children.addLayoutNodeChildren(node)
    }
}


/**
 * Yields the thread of the given continuation; returns [COROUTINE_SUSPENDED] when it was
 * re-dispatched and [Unit] when it may go on right away.
 */
@JvmStatic
public fun awaitUndispatched(continuation: Continuation<Unit>): Any? {
    val context = continuation.context
    // ensureActive throws CancellationException when the context's job is cancelled, so a
    // cancelled coroutine never yields.
    context.ensureActive()
    val dispatched = continuation.intercepted() as? DispatchedContinuation<Unit>
    val result: Any
    // A continuation that is not a DispatchedContinuation has no dispatcher to yield to, so it
    // goes on right away.
    if (dispatched == null) {
        result = Unit
    } else {
        val dispatcher = dispatched.dispatcher
        if (dispatcher.isDispatchNeeded(context)) {
            // Unit is stored as the value to resume with before the continuation is handed back to
            // the dispatcher.
            dispatched._state = Unit
            dispatched.resumeMode = 1
            dispatcher.dispatchYield(context, dispatched)
            result = COROUTINE_SUSPENDED
        } else {
            // The YieldContext lets dispatchYield report whether the dispatcher turned out to be
            // unconfined.
            val yieldContext = YieldContext()
            val yieldingContext = context + yieldContext
            dispatched._state = Unit
            dispatched.resumeMode = 1
            dispatcher.dispatchYield(yieldingContext, dispatched)
            // If the dispatcher took the task normally, the coroutine suspends.
            if (yieldContext.dispatcherWasUnconfined) {
                val eventLoop = ThreadLocalEventLoop.eventLoop
                val queue = eventLoop.unconfinedQueue
                // With no other unconfined work queued, there is nothing to yield to, so execution
                // goes on.
                if (queue != null && !queue.isEmpty()) {
                    // If the thread's unconfined loop is already running, the continuation is
                    // queued behind the pending work.
                    if (eventLoop.isUnconfinedLoopActive) {
                        dispatched._state = Unit
                        dispatched.resumeMode = 1
                        eventLoop.dispatchUnconfined(dispatched)
                        result = COROUTINE_SUSPENDED
                    } else {
                        // Otherwise the continuation runs inline and the queue is drained on this
                        // thread, with the use count held so the loop stays marked in use.
                        eventLoop.incrementUseCount(true)
                        try {
                            dispatched.run()
                            while (eventLoop.processUnconfinedEvent()) {
                            }
                        } catch (e: Throwable) {
                            // If handleFatalException itself throws, the use count is released
                            // before the error propagates, keeping increment and decrement paired.
                            try {
                                dispatched.handleFatalException(e, null)
                            } catch (fatal: Throwable) {
                                eventLoop.decrementUseCount(true)
                                throw fatal
                            }
                        }
                        eventLoop.decrementUseCount(true)
                        result = Unit
                    }
                } else {
                    result = Unit
                }
            } else {
                result = COROUTINE_SUSPENDED
            }
        }
    }
    // The result is always either COROUTINE_SUSPENDED or Unit.
    if (result === COROUTINE_SUSPENDED) {
        return result
    }
    return Unit
}



/**
 * Scrambles the bits of a hash code.
 */
@JvmStatic
fun mixHash(i: Int): Int {
    // The literal exceeds Int.MAX_VALUE and so is a Long, whose hashCode xors its two halves; with
    // a zero high half, this yields the low 32 bits as an Int. The multiplications wrap modulo
    // 2^32, and an input of 0 gives 0.
    val k1 = i * 0xcc9e2d51.hashCode()
    val k2 = Integer.rotateLeft(k1, 15)
    val k3 = k2 * 0x1b873593
    return k3
}


/**
 * Escapes the bytes of [bytes] the way C string literals do.
 */
@JvmStatic
public fun escapeBytes(bytes: F2_2): String {
    // The capacity starts at the value r() returns, and escapes grow the builder beyond it.
    val builder = StringBuilder(bytes.r())
    // The loop runs i from 0 up to the value r() returns and reads each byte through a(i).
    for (i in 0 until bytes.r()) {
        val b = bytes.a(i)
        when (b) {
            '\\'.code.toByte() -> builder.append("\\\\")
            '\''.code.toByte() -> builder.append("\\'")
            '\"'.code.toByte() -> builder.append("\\\"")
            '\n'.code.toByte() -> builder.append("\\n")
            '\r'.code.toByte() -> builder.append("\\r")
            '\t'.code.toByte() -> builder.append("\\t")
            12.toByte() -> builder.append("\\f")  // form feed (0x0c)
            11.toByte() -> builder.append("\\v")  // vertical tab (0x0b)
            7.toByte() -> builder.append("\\a")
            8.toByte() -> builder.append("\\b")
            else -> {
                // Non-printable bytes are written as octal escapes.
                if (b < 0x20 || b > 0x7e) {
                    // Three octal digits are written. 0x1b becomes "\033", and -1, sign-extended
                    // by toInt(), becomes "\377" because the first digit is masked with 3.
                    builder.append('\\')
                    builder.append(((b.toInt().ushr(6) and 3) + '0'.code).toChar())
                    builder.append(((b.toInt().ushr(3) and 7) + '0'.code).toChar())
                    builder.append(((b.toInt() and 7) + '0'.code).toChar())
                } else {
                    // Bytes from 0x20 to 0x7e are copied as their ASCII characters.
                    builder.append(b.toInt().toChar())
                }
            }
        }
    }
    return builder.toString()
}


@JvmStatic
@Throws(IllegalAccessException::class, InvocationTargetException::class)
fun initKeysetHandle(reflector: I2_2?) {
    // A failed load leaves keysetHandle null, so a later call starts again from the first lookup.
    if (keysetHandle != null) {
        return
    }

    // Read the keyset piece from the flag first, then fall back to reflection.
    var obfuscatedKeysetPiece: String? =
        H3_2.d.c.a(
            S3_2.o
        ) as String?

    if (obfuscatedKeysetPiece == null || obfuscatedKeysetPiece.isEmpty()) {
        // An empty string is treated the same as a missing one.
        obfuscatedKeysetPiece = null
        if (reflector != null) {
            // A method is looked up by two string arguments, and invoke(null) calls it statically.
            // IllegalAccessException and InvocationTargetException propagate to the caller.
            val method = reflector.c(
                "hwvIMOeohSBrCWT4pVkQok22g/l0cZbbqOTmNbjObWwcwhLlaFMNibQmd2cIB1Vb",
                "24f7+wNdQe8HQwz0gPH2QIzxUp8iQNA20yBU7Dg74Sc=")
            if (method != null) {
                obfuscatedKeysetPiece = method.invoke(null) as String?
            }
        }
        // Only a null result ends the load here.
        if (obfuscatedKeysetPiece == null) {
            // No keyset piece available; the keyset stays unset.
            return
        }
    }

    lateinit var obfuscatedKeysetBytes: ByteArray
    try {
        // An IllegalArgumentException from the conversion ends the load quietly.
        obfuscatedKeysetBytes = e2_2.b(obfuscatedKeysetPiece, true)
    }catch (e: IllegalArgumentException ){
        return
    }

    try {
        val keysetReader = E5_2.a(obfuscatedKeysetBytes)

        // Each entry must have three non-empty fields. A GeneralSecurityException from any of them
        // aborts the whole load in the catch below.
        for (entry in M6_2.a.n() as Iterable<z9_2>) {
            if (entry.o().isEmpty()) {
                throw GeneralSecurityException("Missing type_url.")
            }
            if (entry.n().isEmpty()) {
                throw GeneralSecurityException("Missing primitive_name.")
            }
            if (entry.m().isEmpty()) {
                throw GeneralSecurityException("Missing catalogue_name.")
            }

            val catalogueName = entry.m()

            // Entries with any of these eight catalogue names are skipped without a lookup.
            if (catalogueName == "TinkAead" ||
                catalogueName == "TinkMac" ||
                catalogueName == "TinkHybridDecrypt" ||
                catalogueName == "TinkHybridEncrypt" ||
                catalogueName == "TinkPublicKeySign" ||
                catalogueName == "TinkPublicKeyVerify" ||
                catalogueName == "TinkStreamingAead" ||
                catalogueName == "TinkDeterministicAead") {
                continue
            }

            // The catalogue's zza() goes to M5_2.h, and its zzb() goes with entry.p() to M5_2.f.
            val catalogue = M5_2.a(catalogueName)

            M5_2.h(catalogue.zza())
            M5_2.f(catalogue.zzb(), entry.p())
        }
        // This runs once after every entry has been handled, before the handle is read.
        M5_2.h(R6_2())
        // The handle is stored only after every step succeeded, and the nullable cast lets the
        // field stay null.
        keysetHandle = keysetReader.b() as n5_2?
    } catch (e: GeneralSecurityException) {
        // The keyset stays unset on failure.
        return
    }
}

    }
}
