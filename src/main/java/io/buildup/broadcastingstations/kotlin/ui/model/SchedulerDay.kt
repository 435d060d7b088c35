/*
 * Holds one schedule row's display data plus the tab position and day of week it was built for.
 */
package io.buildup.broadcastingstations.kotlin.ui.model

class SchedulerDay(
    val identifier: Int,
    val programApiUrl: String?,
    val host: String,
    val hours: String?,
    val titleProgram: String,
    val start: Long,
    val end: Long,
    val imagePresenter: String?,
    val type: String,
    val tabPosition: Int,
    val dayOfWeek: Int
)
