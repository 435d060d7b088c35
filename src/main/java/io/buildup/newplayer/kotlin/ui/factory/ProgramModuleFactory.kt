package io.buildup.newplayer.kotlin.ui.factory

import android.support.v4.app.FragmentManager

import buildup.adapters.FragmentAdapter

import io.buildup.newplayer.kotlin.domain.model.Program
import io.buildup.newplayer.kotlin.domain.model.ProgramMenu
import io.buildup.newplayer.kotlin.ui.fragment.ProgramModuleFragment

/**
 * Clase para crear los fragmentos y sus títulos a partir de un modelo [Program]
 * y los pintarlos en su fragmentPagerAdapter correspondiente.
 *
 * Obtiene los items del [Program] con la url y el título ([ProgramMenu]) para poder
 * crear el [ProgramModuleFragment]
 *
 * @param program [Program] con los datos de los fragments que crear.
 * @param fragmentManager Administrador de los fragmentos
 * @param listener Interface desencadenante de los comandos
 *
 */
class ProgramModuleFactory (val program: Program,
                            val fragmentManager: FragmentManager,
                            val listener: ProgramModuleFragment.OnOpenProgramModuleItemListener) {

    /**
     * Builds one page per menu item, in menu order. A null menu returns an empty adapter, and
     * items whose title is null get no page, so tab indexes may not match menu indexes.
     */
    operator fun invoke(): FragmentAdapter {

        //Inicializa la variable para la creación de fragment
        val pagerAdapter = FragmentAdapter(fragmentManager)

        //Genera los fragment con su título
        program.menu?.run {

            forEach { programMenu ->
                programMenu.title?.let {
                    // If contentApiUrl is null, toString() yields the text "null", which the
                    // fragment receives as its URL.
                    val fragment = ProgramModuleFragment.Initialize.newInstance(programMenu.contentApiUrl.toString(), programMenu.target, listener)
                    pagerAdapter.addFragment(fragment, it)
                }
            }
        }
        return pagerAdapter
    }
}
