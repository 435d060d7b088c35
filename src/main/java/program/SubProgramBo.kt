/*
 * Holds one sub-program with ProgramBo's core fields but no nested sub-programs or category, and
 * its audioType defaults to "Streaming".
 */
package program

import streaming.StreamSource

data class SubProgramBo(
    val from: Int,
    val to: Int,
    val title: String,
    val lead: String,
    val horario: String,
    val platform: String,
    val image: String,
    val head: String,
    val track: StreamSource?,
    val priority: Boolean,
    val audioType: String = "Streaming",
)
