package io.buildup.newplayer.kotlin.ui.command

import android.app.Activity
import android.support.v4.app.FragmentManager

import buildup.AppsName
import buildup.kotlin.common.extensions.addFragmentSafely
import buildup.kotlin.ui.command.Command

import io.buildup.newplayer.R
import io.buildup.newplayer.kotlin.ui.fragment.ProgramFragment

/**
 * Comando para abrir el programa de un elemento de la programación diaria
 *
 * @param activity Activity que invoca al comando
 * @param fragmentManager Administrador de los fragmentos
 * @param contentApiUrl URL a la que llama
 */
class SchedulerDayItemCommand (val activity: Activity,
                               val fragmentManager: FragmentManager,
                               val contentApiUrl: String) : Command<Unit> {

    companion object {
        /**
         * The navigation position is 3 or 4 depending on the app variant check. It is evaluated once, when the
         * companion object is first loaded.
         */
        val FRAGMENT_NAVIGATION_POSITION = if (AppsName.isCopeOrCadena100()) 3 else 4
        val CONTAINER_VIEW_ID = R.id.menu_root_frame
    }

    override fun invoke() {
        // substring(1) drops the first character of the URL, so "/abc" becomes "abc". An empty URL
        // throws StringIndexOutOfBoundsException.
        fragmentManager.addFragmentSafely (
                fragment = ProgramFragment.Initialize.newInstance(contentApiUrl.substring(1)),
                navigationPosition = FRAGMENT_NAVIGATION_POSITION,
                containerViewId = CONTAINER_VIEW_ID)
    }
}
