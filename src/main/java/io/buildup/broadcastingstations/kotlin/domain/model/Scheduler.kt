/*
 * Holds one scheduled entry as an immutable value; as a data class, its equality and copy() use
 * all thirteen constructor fields.
 */
package io.buildup.broadcastingstations.kotlin.domain.model

data class Scheduler(
    val identifier: Int,
    val programApiUrl: String?,
    val start: Long,
    val end: Long,
    val isDefault: Boolean,
    val isAtenna: Boolean,
    val title: String,
    val host: String?,
    val hours: String?,
    val image: String?,
    val thumb: String?,
    val type: String,
    val typeProgram: String?
)
