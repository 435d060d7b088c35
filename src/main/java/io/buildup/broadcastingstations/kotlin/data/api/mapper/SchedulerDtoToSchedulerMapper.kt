/*
 * Copies each field of a schedule-entry DTO into the domain Scheduler one to one, by position,
 * with no conversion or defaults, so the argument order must follow the Scheduler constructor.
 */
package io.buildup.broadcastingstations.kotlin.data.api.mapper

import io.buildup.broadcastingstations.kotlin.data.api.model.SchedulerDto
import io.buildup.broadcastingstations.kotlin.domain.model.Scheduler

class SchedulerDtoToSchedulerMapper {

    operator fun invoke(schedulerDto: SchedulerDto): Scheduler {
        return Scheduler(
            schedulerDto.identifier, schedulerDto.programApiUrl, schedulerDto.start, schedulerDto.end,
            schedulerDto.isDefault, schedulerDto.isAtenna, schedulerDto.title, schedulerDto.host,
            schedulerDto.hours, schedulerDto.image, schedulerDto.thumb, schedulerDto.type, schedulerDto.typeProgram
        )
    }
}
