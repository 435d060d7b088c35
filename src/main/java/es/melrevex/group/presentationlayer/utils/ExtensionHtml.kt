/*
 * Turns article HTML strings into Spanned text, lists of paragraphs, embed snippets and complete
 * page documents for web display. Parsing is done with jsoup, using the XML parser for widget and
 * iframe lookups and the HTML parser for body paragraphs. The concat*Widget helpers put a viewport
 * meta tag, and for some widgets a loader script, in front of the snippet. concatStyles opens the
 * html and head tags and the body helpers close html, so the article and calendar wrappers always
 * combine one of each.
 */
package es.melrevex.group.presentationlayer.utils

import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.util.Log

import es.melrevex.group.presentationlayer.domain.ParagraphVo

import java.text.SimpleDateFormat
import java.util.Date

import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.parser.Parser

/**
 * Get spanned from html, according the Build.VERSION
 *
 * @param handler UlTagHandler to handle unsupported html tags, like <ul></ul>
 */
fun String?.fromHtml(handler: UlTagHandler? = null): Spanned =
    if (this == null) SpannableString("")
    else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        // Legacy mode on API N and up, the older overload below; the handler gets the tags that
        // Html does not support.
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY, null, handler)
    } else {
        Html.fromHtml(this, null, handler)
    }

/**
 * Works in two passes, so widget entries come before the body paragraphs. The first pass scans
 * top-level XML elements; each div that holds the match-detail widget id is joined with the
 * element after it, e.g. [div, script] becomes one paragraph. The second pass keeps body children
 * that have text, or are widgets, divs or contain href, and skips items like an empty p.
 */
fun String?.extractParagraphs(): MutableList<ParagraphVo> {
    val paragraphsList = mutableListOf<ParagraphVo>()
    if (this != null) {
        val document = Jsoup.parse(this, "", Parser.xmlParser())
        val after = document.select(">*")
        for (element in after) {
            val elem = element.toString()
            if (elem.contains("<div id=\"WidgetRF_match_detail_complete_") && element.tagName() == DIV) {
                // The bounds check lets a widget div in last position be joined with an empty
                // string.
                val positionNext = if (after.lastIndex >= after.indexOf(element) + 1) {
                    after[after.indexOf(element) + 1].toString()
                } else ""
                paragraphsList.add(ParagraphVo(elem + positionNext))//get next html position
            }
        }

        val nDocument = Jsoup.parse(this)
        val nKids: Collection<Element> = nDocument.body().children()
        nKids.forEach {
            val paragraph = it.toString()
            val paragraphText = Jsoup.parse(paragraph).text()

            // The child is dropped only when all four tests fail.
            if (paragraphText.isNullOrEmpty() && !paragraph.isHtmlWidget() && it.tagName() != DIV &&
                !paragraph.contains(HREF)) {
                return@forEach
            }

            paragraphsList.add(ParagraphVo(paragraph))
        }
    }

    return paragraphsList
}

/**
 * Gives the tag name of the first child, or an empty string when the element has no children.
 */
fun getChildHtmlTag(element: Element): String {
    return if (element.children().isNullOrEmpty()) "" else {
            return element.children()[0].tagName()
    }
}

/**
 * Plain substring tests, so a marker found anywhere (text, attributes) counts; any string
 * containing "picture" qualifies.
 */
fun String.isHtmlWidget(): Boolean {
    return this.contains(WIDGET_BESOCCER) || this.contains(WIDGET_TWITTER) ||
            this.contains(WIDGET_INSTAGRAM) || this.contains(IFRAME) || this.contains(PICTURE)
}

fun String.concatArticleStyles(): String {
    return concatStyles() + concatArticleBodyTag(this)
}

fun String.concatCalendarStyles(): String {
    return concatStyles() + concatSimpleBodyTag(this)
}

/**
 * Returns the first iframe's src with escaped quotes removed, or null when no iframe exists.
 */
fun String.getIframe(): String? {
    val document = Jsoup.parse(this, "", Parser.xmlParser())
    val matchDetail = document.select(IFRAME)?.first()
    return matchDetail?.attr("src")?.replace("\\\"", "")
}

/**
 * Rebuilds the iframe at full width with no border, keeping only its src; null when none is found.
 */
fun String.getIframeMusical(): String? {
    val document = Jsoup.parse(this, "", Parser.xmlParser())
    val matchDetail = document.select(IFRAME)?.first()
    val url = matchDetail?.attr("src")?.replace("\\\"", "")
    return matchDetail?.let {
        if (url != null) {
            "<iframe width=\"100%\"" +
                    " src=\"" + "$url\"" +
                    " frameborder=\"0\"></iframe>"
        } else null
    }
}

/**
 * True only when the first div carries a style attribute; false when there is no div.
 */
fun String.isMusicalIframe(): Boolean {
    val document = Jsoup.parse(this, "", Parser.xmlParser())
    val matchDetail = document.select("div")?.first()
    return matchDetail?.hasAttr("style") == true
}

/**
 * Splitting on double quotes isolates attribute values; e.g. src=\"a/besoccer/b\" yields the piece
 * a/besoccer/b\ and its trailing backslash is cut. Returns an empty string when no piece matches.
 */
fun String.getBessoccer(): String {
    val parts = split("\"")
    for (part in parts) {
        if (part.contains(WIDGET_BESOCCER)) {
            return if (part.endsWith("\\")) part.substring(0, part.length - 1)
            else part
        }
    }

    return ""
}

/**
 * Unescapes \" into ".
 */
fun String.getHtmlResult(): String {
    return this.replace("\\\"", "\"")
}

fun String?.htmlToText(): String  =
    if(this!=null && this.isNotEmpty()) {
        // Tags become spaces, as do a tag left open at a line end, the text up to the first
        // remaining >, and &nbsp; and &amp;.
        this.replace("<(.*?)>".toRegex(), " ")
            .replace("<(.*?)\n".toRegex(), " ")
            .replaceFirst("(.*?)>".toRegex(), " ")
            .replace("&nbsp;".toRegex(), " ")
            .replace("&amp;".toRegex(), " ")
    } else ""


/**
 * Also turns &amp; back into & so the widget's query strings stay intact.
 */
fun String.concatBeSoccerWidget(): String {
    return "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />" +
            "<script src=\"https://widgets.besoccerapps.com/media/widgets/js/pym.min.js\"></script>" +
            this.replace("&amp;", "&")
}

fun String.concatTwitterWidget(): String {
    return "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />" +
            "<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>" +
            this
}

fun String.concatInstagramWidget(): String {
    return "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />" +
            "<script async src=\"https://www.instagram.com/embed.js\"></script>" +
            this
}

fun String.concatIframeWidget(): String {
    return "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" />" +
            this
}

/**
 * Unlike the other widget headers, this one also sets initial-scale=1.
 */
fun String.concatPictureWidget(): String {
    return "<meta name=\"viewport\"" +
            " content=\"width=device-width, user-scalable=yes, initial-scale=1\" " +
            " />" + this
}

/**
 * Builds a page with two widget containers, each bound to its URL by pym.Parent. The URLs are
 * placed in JavaScript string literals exactly as given.
 */
fun getBeSoccerMatchContent(detailUrl: String, navUrl: String): String {
    return "<html>" +
            "<head><script src=\"https://widgets.besoccerapps.com/media/widgets/js/pym.min.js\"></script></head>" +
            "<div id=\"WidgetRF_match_detail_complete_1574614061092\"></div>" +
            "<script type=\"text/javascript\">var widgetRF_1574614061092=new pym.Parent(\"WidgetRF_match_detail_complete_1574614061092\",\"" +
            detailUrl +
            "\",{});</script>" +
            "<div id=\"WidgetRF_match_detail_1574614072428\"></div>" +
            "<script type=\"text/javascript\">var widgetRF_1574614072428=new pym.Parent(\"WidgetRF_match_detail_1574614072428\",\"" +
            navUrl +
            "\",{});</script>" +
            "</html>"
}

fun String?.isHttpUrl(): Boolean {
    return !(this.isNullOrEmpty() || this == "null") && (this.startsWith("http://") || this.startsWith("https://"))
}

/**
 * The hour-level timestamp changes the stylesheet URL once per hour. The result is logged at debug
 * level.
 */
private fun concatStyles(): String {
    val simpleDateFormat = SimpleDateFormat("yyyyMMddHH")
    val date = Date(System.currentTimeMillis())

    return concatCssTag("https://cdn.radio.example/public/detail.min.css?${simpleDateFormat.format(date)}")
        .also { Log.d("ExtensionHTML", it) }
}

private fun concatCssTag(url: String): String {
    return "<html>" +
            "<head><link rel=\"stylesheet\" type=\"text/css\" href=\"$url\"></head>"
}

/**
 * Closes body and html, which matches the open tags from concatStyles.
 */
private fun concatArticleBodyTag(arg: String): String {
    return "<body style=\"background:#ffffff !important;\">" +
            "<article class=\"container pb-15 bg-white\">" +
            "<div class=\"detail-body\">$arg</div>" +
            "</article>" +
            "</body>" +
            "</html>"
}

private fun concatSimpleBodyTag(arg: String): String {
    return "<body>$arg</body>" +
            "</html>"
}

const val IFRAME = "iframe"
const val PICTURE = "picture"
const val WIDGET_BESOCCER = "besoccer"
const val WIDGET_TWITTER = "twitter-tweet"
const val WIDGET_INSTAGRAM = "instagram-media"
const val HREF = "href"
const val DIV = "div"
const val HTTP_HEADER = "http://"
const val HTTPS_HEADER = "https://"
const val CONCAT = "?"
