/*
 * Stateless marker type that SchedulerDayEmptyViewModel hands to SchedulerDayFactory.type.
 */
package io.buildup.broadcastingstations.kotlin.ui.model

class SchedulerDayEmpty
