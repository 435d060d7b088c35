/*
 * Converts colors between two color spaces through a connector space. The secondary constructor
 * passes RGB endpoints through adapt and, for intent 3 between an RGB and a non-RGB space,
 * computes per-axis white point ratios. convert takes two components from the connector's pack and
 * the third from getLuminance, multiplies them by those ratios, then has destination pack the
 * result in source. RgbTransform skips that path and folds both spaces' matrices, adapted to D50
 * when white points differ, into one matrix applied between eotf and oetf.
 */
package app.colorspace

import app.graphics.packColor

/**
 * Converts a color through [connector] into [destination], scaling the intermediate values by
 * [scale] when present; the resulting color is expressed in [source].
 */
internal open class ColorTransform(val source: ColorSpace2, val connector: ColorSpace2, val destination: ColorSpace2, val scale: FloatArray?) {

    /**
     * target is passed first, so source is the space the result is packed in, while origin becomes
     * the connector.
     */
    constructor(origin: ColorSpace2, target: ColorSpace2, intent: Int) : this(
        target,
        if (origin.packedInfo == ColorModel.Rgb) adapt(origin) else origin,
        if (target.packedInfo == ColorModel.Rgb) adapt(target) else target,
        computeScale(origin, target, intent)
    )

    open fun convert(r: Float, g: Float, b: Float, a: Float): Long {
        // pack returns two fromXyz components as float bits in the high and low 32 bits;
        // getLuminance calls fromXyz again for the third.
        val connected = connector.pack(r, g, b)
        var fi = java.lang.Float.intBitsToFloat((connected shr 32).toInt())
        var se = java.lang.Float.intBitsToFloat(connected.toInt())
        var th = connector.getLuminance(r, g, b)

        // scale is non-null only for intent 3 between an RGB and a non-RGB space, as computeScale
        // decides.
        if (scale != null) {
            fi *= scale[0]
            se *= scale[1]
            th *= scale[2]
        }
        // transformTo turns the three values into XYZ with destination and packs them with source
        // as the target space.
        return destination.transformTo(fi, se, th, a, source)
    }

    /**
     * Direct conversion between two RGB color spaces through a single 3x3 matrix.
     */
    class RgbTransform(val source2: RgbColorSpace, val destination2: RgbColorSpace, intent: Int):
        ColorTransform(destination2, source2, destination2, null) {
        /**
         * Maps linear source RGB straight to linear destination RGB and is fixed once construction
         * ends.
         */
        val matrix: FloatArray

        init {
            var sourceTransform = source2.transform
            var inverseDestination = destination2.inverseTransform
            // With equal white points the matrix is the inverse destination transform times the
            // source transform; otherwise both sides are first adapted to D50.
            matrix = if (compare(source2.whitePoint, destination2.whitePoint)) {
                mul3x3(inverseDestination, sourceTransform)
            } else {
                val sourceXyz = source2.whitePoint.toXyz()
                val destinationXyz = destination2.whitePoint.toXyz()
                // Bring both sides to the D50 white point before combining them
                if (!compare(source2.whitePoint, Illuminant.D50)) {
                    sourceTransform = mul3x3(
                        chromaticAdaptation(Adaptation.Bradford.transform, sourceXyz, Illuminant.D50Xyz.copyOf(3)),
                        sourceTransform
                    )
                }
                if (!compare(destination2.whitePoint, Illuminant.D50)) {
                    // The destination is adapted before being inverted, so the inverse maps D50
                    // XYZ back to destination RGB.
                    inverseDestination = inverse3x3(
                        mul3x3(
                            chromaticAdaptation(Adaptation.Bradford.transform, destinationXyz, Illuminant.D50Xyz.copyOf(3)),
                            destination2.transform
                        )
                    )
                }
                mul3x3(
                    inverseDestination,
                    if (intent == 3) {
                        // Intent 3 scales each source axis by source white over destination white
                        // XYZ, so the source white is not mapped onto the destination white.
                        mul3x3Diag(
                            floatArrayOf(
                                sourceXyz[0] / destinationXyz[0],
                                sourceXyz[1] / destinationXyz[1],
                                sourceXyz[2] / destinationXyz[2]
                            ),
                            sourceTransform
                        )
                    } else {
                        sourceTransform
                    }
                )
            }
        }

        override fun convert(r: Float, g: Float, b: Float, a: Float): Long {
            // Each component is decoded to linear values, multiplied by one matrix row each, and
            // encoded again with the destination oetf.
            val linearR = source2.eotf.apply(r.toDouble()).toFloat()
            val linearG = source2.eotf.apply(g.toDouble()).toFloat()
            val linearB = source2.eotf.apply(b.toDouble()).toFloat()
            val first = mul3x3Row0(linearR, linearG, linearB, matrix)
            val second = mul3x3Row1(linearR, linearG, linearB, matrix)
            val third = mul3x3Row2(linearR, linearG, linearB, matrix)
            return packColor(
                destination2.oetf.apply(first.toDouble()).toFloat(),
                destination2.oetf.apply(second.toDouble()).toFloat(),
                destination2.oetf.apply(third.toDouble()).toFloat(),
                a,
                destination2
            )
        }
    }
    companion object{
        /** Identity transform on sRGB. */
        val identity = IdentityColorTransform(ColorSpaces.SRGB, ColorSpaces.SRGB, 1)
        // To/from XYZ transforms
        val forward = ColorTransform(ColorSpaces.SRGB, ColorSpaces.XYZ, 0)
        val backward = ColorTransform(ColorSpaces.XYZ, ColorSpaces.SRGB, 0)

        // A scale is only needed for an absolute intent (3) between an RGB and a non-RGB color space
        private fun computeScale(origin: ColorSpace2, target: ColorSpace2, intent: Int): FloatArray? {
            // Null is returned for any intent other than 3, and also when both endpoints are RGB
            // or neither is.
            if (intent != 3) return null
            val originIsRgb = origin.packedInfo == ColorModel.Rgb
            val targetIsRgb = target.packedInfo == ColorModel.Rgb
            if ((originIsRgb && targetIsRgb) || (!originIsRgb && !targetIsRgb)) return null
            // Exactly one side is RGB here: it uses its own white point and the other side uses
            // D50, so RGB to XYZ gives rgbWhite/D50 per axis and XYZ to RGB gives D50/rgbWhite.
            val rgb = (if (originIsRgb) origin else target) as RgbColorSpace
            val originXyz = if (originIsRgb) rgb.whitePoint.toXyz() else Illuminant.D50Xyz
            val targetXyz = if (targetIsRgb) rgb.whitePoint.toXyz() else Illuminant.D50Xyz
            return floatArrayOf(originXyz[0] / targetXyz[0], originXyz[1] / targetXyz[1], originXyz[2] / targetXyz[2])
        }
    }
}
