package app.vo

/**
 * Html View Object base representation of the Html content.
 */
data class HtmlVo(val htmlContentVo: HtmlContentVo)
