package es.melrevex.group.presentationlayer.utils

import android.text.Editable
import android.text.Html

import org.xml.sax.XMLReader

/**
 * The list tags Html leaves out: each <li> starts a bulleted line, a closed <ul> ends its line.
 */
class UlTagHandler : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when {
            opening && tag.equals("li", ignoreCase = true) -> output.append("\n\u2022 ")
            !opening && tag.equals("ul", ignoreCase = true) -> output.append("\n")
        }
    }
}
