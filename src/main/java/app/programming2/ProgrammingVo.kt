package app.programming2

import program.ProgramBo

/** One day's programmes in schedule order. */
data class ProgrammingVo(val programs: List<ProgramBo> = emptyList())
