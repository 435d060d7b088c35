package es.melrevex.group.presentationlayer.feature.search.view.adapter.action

/**
 * What a row of a content list reports when tapped.
 */
interface SearchActionView
