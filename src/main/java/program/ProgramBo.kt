package program

import app.model.CategoryBo
import streaming.StreamSource

/**
 * Optional fields default to empty values; track is nullable and subPrograms defaults empty.
 */
data class ProgramBo(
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
    val subPrograms: List<SubProgramBo> = emptyList(),
    val categoryId: Long = 0,
    val categoryDto: CategoryBo = CategoryBo(),
    val directo: Boolean = false,
    val audioType: String = "",
)
