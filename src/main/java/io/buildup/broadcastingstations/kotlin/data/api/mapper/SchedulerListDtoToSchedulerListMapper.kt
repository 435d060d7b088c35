/*
 * Converts a weekly schedule DTO into the domain SchedulerList by mapping each day's entries
 * through SchedulerDtoToSchedulerMapper, keeping each day's order.
 */
package io.buildup.broadcastingstations.kotlin.data.api.mapper

import io.buildup.broadcastingstations.kotlin.data.api.model.SchedulerListDto
import io.buildup.broadcastingstations.kotlin.domain.model.SchedulerList

class SchedulerListDtoToSchedulerListMapper {

    operator fun invoke(schedulerListDto: SchedulerListDto): SchedulerList {
        // A new entry mapper is created for every element, and since it holds no state this costs
        // only allocations. An empty day becomes an empty list.
        val monday = schedulerListDto.monday.map { it -> SchedulerDtoToSchedulerMapper().invoke(it) }
        val tuesday = schedulerListDto.tuesday.map { it -> SchedulerDtoToSchedulerMapper().invoke(it) }
        val wednesday = schedulerListDto.wednesday.map { it -> SchedulerDtoToSchedulerMapper().invoke(it) }
        val thursday = schedulerListDto.thursday.map { it -> SchedulerDtoToSchedulerMapper().invoke(it) }
        val friday = schedulerListDto.friday.map { it -> SchedulerDtoToSchedulerMapper().invoke(it) }
        val saturday = schedulerListDto.saturday.map { it -> SchedulerDtoToSchedulerMapper().invoke(it) }
        val sunday = schedulerListDto.sunday.map { it -> SchedulerDtoToSchedulerMapper().invoke(it) }
        // The days must be passed Monday through Sunday to match the constructor's order.
        return SchedulerList(monday, tuesday, wednesday, thursday, friday, saturday, sunday)
    }
}
