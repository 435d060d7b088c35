package es.melrevex.group.presentationlayer.domain

import es.melrevex.group.presentationlayer.feature.search.view.adapter.viewtype.ItemSearchViewType

/**
 * One paragraph of an article body, as HTML.
 */
data class ParagraphVo(val content: String) : ItemSearchViewType
