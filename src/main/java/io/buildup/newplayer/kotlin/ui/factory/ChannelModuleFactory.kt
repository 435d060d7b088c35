package io.buildup.newplayer.kotlin.ui.factory

import android.support.v4.app.FragmentManager

import buildup.adapters.FragmentAdapter

import io.buildup.newplayer.kotlin.domain.model.Channel
import io.buildup.newplayer.kotlin.domain.model.ChannelMenu
import io.buildup.newplayer.kotlin.ui.fragment.ChannelModuleFragment

/**
 * Clase para crear los fragmentos y sus títulos a partir de un modelo [Channel]
 * y los pintarlos en su fragmentPagerAdapter correspondiente.
 *
 * Obtiene los items del [Channel] con la url y el título ([ChannelMenu]) para poder
 * crear el [ChannelModuleFragment]
 *
 * @param channel [Channel] con los datos de los fragments que crear.
 * @param fragmentManager Administrador de los fragmentos
 * @param listener Interface desencadenante de los comandos
 *
 */
class ChannelModuleFactory (val channel: Channel,
                            val fragmentManager: FragmentManager,
                            val listener: ChannelModuleFragment.OnOpenChannelModuleItemListener) {

    /**
     * Builds one page per menu item, in menu order. A null menu gives an empty adapter, and items
     * without a title are skipped, so the page count can be lower than the menu size.
     */
    operator fun invoke(): FragmentAdapter {

        //Inicializa la variable para la creación de fragment
        val pagerAdapter = FragmentAdapter(fragmentManager)

        //Genera los fragment con su título
        channel.menu?.run {

            forEach { channelMenu ->
                channelMenu.title?.let {
                    // If contentApiUrl is null, toString() passes the text "null" instead of
                    // failing here.
                    val fragment = ChannelModuleFragment.Initialize.newInstance(channelMenu.contentApiUrl.toString(), channelMenu.target, listener)
                    pagerAdapter.addFragment(fragment, it)
                }
            }
        }

        return pagerAdapter
    }


}
