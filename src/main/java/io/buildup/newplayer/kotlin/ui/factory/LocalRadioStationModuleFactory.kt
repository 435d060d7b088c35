package io.buildup.newplayer.kotlin.ui.factory

import android.support.v4.app.FragmentManager

import buildup.adapters.FragmentStateAdapter

import io.buildup.newplayer.kotlin.domain.model.LocalRadioStation
import io.buildup.newplayer.kotlin.domain.model.LocalRadioStationMenu
import io.buildup.newplayer.kotlin.ui.fragment.LocalRadioStationModuleFragment

/**
 * Clase para crear los fragmentos y sus títulos a partir de un modelo [LocalRadioStation]
 * y los pintarlos en su fragmentPagerAdapter correspondiente.
 *
 * Obtiene los items del [LocalRadioStation] con la url y el título ([LocalRadioStationMenu]) para poder
 * crear el [LocalRadioStationModuleFragment]
 *
 * @param localRadioStation [LocalRadioStation] con los datos de los fragments que crear.
 * @param fragmentManager Administrador de los fragmentos
 * @param listener Interface desencadenante de los comandos
 *
 */
class LocalRadioStationModuleFactory (val localRadioStation: LocalRadioStation,
                                      val fragmentManager: FragmentManager,
                                      val listener: LocalRadioStationModuleFragment.OnOpenLocalRadioStationModuleItemListener) {

    /**
     * Builds one page per menu item, in menu order. A null menu gives an empty adapter, and items
     * with a null title are skipped. This factory returns a FragmentStateAdapter, while the
     * channel and program factories return a FragmentAdapter.
     */
    operator fun invoke(): FragmentStateAdapter {

        //Inicializa la variable para la creación de fragment
        val pagerAdapter = FragmentStateAdapter(fragmentManager)

        //Genera los fragment con su título
        localRadioStation.menu?.run {

            forEach { localRadioStationMenu ->
                localRadioStationMenu.title?.let {
                    // If contentApiUrl is null, toString() passes the text "null" to the fragment
                    // rather than failing.
                    val fragment = LocalRadioStationModuleFragment.Initialize.newInstance(localRadioStationMenu.contentApiUrl.toString(), localRadioStationMenu.target, listener)
                    pagerAdapter.addFragment(fragment, it)
                }
            }
        }
        return pagerAdapter
    }
}
