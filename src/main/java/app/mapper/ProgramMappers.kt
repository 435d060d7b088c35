/*
 * Turns a stored programme row into a ProgramBo, replacing each null field with an empty string or
 * zero.
 */
package app.mapper

import app.local.ProgramEntity
import app.programming.ProgramBo

/**
 * Arguments are positional, so their order must follow ProgramBo's constructor.
 */
fun ProgramEntity.toProgram() = ProgramBo(
    id ?: 0L,
    title ?: "",
    slug ?: "",
    description ?: "",
    image ?: "",
    url ?: "",
    presenter ?: "",
    days ?: "",
    startTime ?: "",
    endTime ?: "",
    startMinute ?: 0,
    endMinute ?: 0
)
