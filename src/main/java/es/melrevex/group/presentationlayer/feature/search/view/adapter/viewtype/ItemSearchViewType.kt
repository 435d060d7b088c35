package es.melrevex.group.presentationlayer.feature.search.view.adapter.viewtype

/**
 * An item of a content list (an article's paragraphs, its footer...).
 */
interface ItemSearchViewType
