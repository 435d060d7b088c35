/*
 * Immutable value holding a program's from/to range, display text, image, optional audio fields
 * and flags.
 */
package app.data.program

data class ProgramVo(
    val from: Int,
    val to: Int,
    val title: String,
    val image: String,
    val trackUrl: String?,
    val audioType: String?,
    val isSubProgram: Boolean,
    val head: String,
    val lead: String,
    val horario: String,
    val priority: Boolean
)
