/*
 * Adapts ProgramTimeRow to a two-argument composable lambda, forwarding the stored row arguments
 * along with the composer and ignoring the changed value it receives.
 */
package app.program2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.data.program.ProgramVo
import app.more.viewmodel.spreadBits

class TabPageUpdater(
    private val flags: Int,
    private val index: Int,
    private val modifier: Modifier,
    private val tab: ProgramVo,
    private val enabled: Boolean,
    private val selected: Boolean
): Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is forced on in flags before spreadBits, whatever flags held.
        val bits = spreadBits(flags or 1)
        ProgramTimeRow(bits,index,composer ,modifier , tab ,enabled, selected) }

}
