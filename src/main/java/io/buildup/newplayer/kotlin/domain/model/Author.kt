/*
 * Immutable pair of nullable strings, a uid and a name, with no checks.
 */
package io.buildup.newplayer.kotlin.domain.model

class Author (
    val uid: String?,
    val name: String?
)
