package app.colorspace

import app.graphics.packColor

/**
 * A color space identified by its name, its color model and its id.
 */
abstract class ColorSpace2 internal constructor (
    /**
     * Returns the name of this color space.
     *
     * @return A non-null, non-empty string.
     */
    val name: String,
    /**
     * Color model of this color space.
     */
    val packedInfo: ColorModel,
    /**
     * Returns the ID of this color space. The ID is an integer between 0 and 63
     * inclusive, or -1 if this color space has no ID.
     *
     * @return An integer between 0 and 63 inclusive, or -1 if this color space has no ID.
     */
    val id: Int
) {

    init {
        // Every instance has a non-empty name and an id from -1 to 63. For example, an id of 64 or
        // -2 throws IllegalArgumentException.
        require(
            name.isNotEmpty()
        ) { "The name of a color space cannot be null and must contain at least 1 character" }
        require(!(id < -1 || id >= 64)) { "The id must be between -1 and 63" }
    }

    /**
     * Converts the components in [v] to XYZ values.
     *
     * @param v An array holding the components of a color in this color space.
     *
     * @return An array whose first three entries are X, Y and Z values.
     */
    abstract fun toXyz(v: FloatArray): FloatArray

    /**
     * Converts the XYZ values in [v] to components of this color space.
     *
     * @param v An array of floats whose size is at least 3.
     *
     * @return An array whose first three entries are the converted components.
     */
    abstract fun fromXyz(v: FloatArray): FloatArray

    /**
     * Indicates whether this color space is a wide-gamut color space; `false` unless overridden.
     */
    open val isWideGamut: Boolean
      get() = false

    /**
     * Returns the smallest value, inclusive, that can be represented by the specified
     * color component.
     *
     * @param component The index of the color component to return the smallest value
     */
    abstract fun getMinValue(component: Int): Float

    /**
     * Returns the largest value, inclusive, that can be represented by the specified
     * color component.
     *
     * @param component The index of the color component to return the largest value
     */
    abstract fun getMaxValue(component: Int): Float

    /**
     * Two ColorSpace2 instances are equal if and only if they are of the same class and
     * their IDs, names and color models are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps two subclasses with identical fields unequal in both
        // directions.
        if (other == null || javaClass != other.javaClass) return false

        val colorSpace: ColorSpace2 = other as ColorSpace2
        if (id != colorSpace.id) return false
        if (name != colorSpace.name) return false
        return packedInfo == colorSpace.packedInfo
    }

    override fun hashCode(): Int {
        // Uses the same three fields that equals compares, so equal spaces always hash alike.
        var result = name.hashCode()
        result = 31 * result + packedInfo.hashCode()
        result = 31 * result + id.toInt()
        return result
    }

    final override fun toString(): String {
        return "$name (id=$id, model=$packedInfo)"
    }

    // Third component of fromXyz
    open fun getLuminance(valueR: Float, valueG: Float, valueB: Float): Float{
        val xyz = fromXyz(floatArrayOf(valueR,valueG,valueB))
        return xyz[2]
    }

    open fun transformTo(r: Float, g: Float, b: Float, alpha: Float, destination: ColorSpace2): Long {
        // The model must have at least three components. Entries after the third stay zero.
        val components = FloatArray(packedInfo.componentCount)
        components[0] = r
        components[1] = g
        components[2] = b
        val v = toXyz(components)
        return packColor(v[0], v[1], v[2], alpha, destination)
    }

    // Packs the first two components of fromXyz into one long
    open fun pack(v1: Float, v2: Float, v3: Float): Long {
        val rgb = fromXyz(floatArrayOf(v1,v2,v3))
        val f1 = rgb[0]
        val f2 = rgb[1]
        // Raw bits keep NaN payloads intact. The first float goes in the high 32 bits, and the
        // mask stops a negative second value from sign-extending over them. For example, 1.0f and
        // 0.5f give 0x3F800000_3F000000.
        return java.lang.Float.floatToRawIntBits(f1).toLong() shl 32 or
                (java.lang.Float.floatToRawIntBits(f2).toLong() and 0xFFFFFFFFL)
    }
}
