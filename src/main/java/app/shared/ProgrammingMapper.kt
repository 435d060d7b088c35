package app.shared

import app.programming2.ProgrammingVo
import program.ProgramBo

/** The schedule API's answer as the screens' schedule. */
object ProgrammingMapper {
    fun map(programs: List<ProgramBo>): ProgrammingVo = ProgrammingVo(programs)
}
