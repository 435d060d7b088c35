/*
 * Wraps an XML resource parser to read float attributes from a TypedArray while gathering the
 * changing-configuration mask of every array read. readFloat returns the default when the current
 * tag lacks the attribute, but records the mask either way. Equality and hashing cover both the
 * parser and the mask.
 */
package app.vector

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import androidx.core.content.res.TypedArrayUtils
import org.xmlpull.v1.XmlPullParser

internal class AndroidVectorParser(xmlParser: XmlResourceParser) {
    private val xmlParser: XmlPullParser = xmlParser
    private var config = 0

    fun readFloat(array: TypedArray, name: String, index: Int, defaultValue: Float): Float {
        val value =
            if (TypedArrayUtils.hasAttribute(xmlParser, name)) array.getFloat(index, defaultValue) else defaultValue
        addConfig(array.changingConfigurations)
        return value
    }


    fun addConfig(config: Int) {
        // Bits are OR-ed in, so reads with masks 1 and 4 leave config at 5, and repeating a mask
        // changes nothing.
        this.config = this.config or config
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false

        if (xmlParser != other.xmlParser) return false
        if (config != other.config) return false

        return true
    }

    override fun hashCode(): Int {
        var result = xmlParser.hashCode()
        result = 31 * result + config
        return result
    }

    override fun toString(): String {
        return "AndroidVectorParser(xmlParser=$xmlParser, config=$config)"
    }


}
