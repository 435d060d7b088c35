/*
 * Immutable news record whose strings and readTime (an optional Int) may be null, while the
 * authors, assetGroupHL and tags lists must be non-null, though they may be empty.
 */
package io.buildup.newplayer.kotlin.domain.model

class News (
        val id: String?,
        val title: String?,
        val textField: String?,
        val readTime: Int?,
        val date: String?,
        val lastModifiedDate: String?,
        val lead: String?,
        val shortTitle: String?,
        val type: String?,
        val contentUrl: String?,
        val taxonomy: String?,
        val authors: List<Author>,
        val assetGroupHL: List<AssetGroupHL>,
        val tags: List<Tag>
)
