package io.buildup.newplayer.kotlin.ui.factory

import android.content.Context
import android.support.v4.app.FragmentManager

import buildup.adapters.FragmentAdapter

import io.buildup.broadcastingstations.R
import io.buildup.broadcastingstations.kotlin.domain.model.SchedulerList
import io.buildup.newplayer.kotlin.ui.fragment.SchedulerDayFragment

/**
* Clase para crear los fragmentos y sus títulos de la programación
* y los pintarlos en su fragmentPagerAdapter correspondiente.
*
* Crea el [SchedulerDayFragment] de cada día de la semana.
*
* @param ctx Contexto para obtener los títulos; sin él no se crea ningún fragment
* @param schedulerList [SchedulerList] con la programación.
* @param dayOfWeek Dia actual de la semana
* @param fragmentManager Administrador de los fragmentos
* @param listener Interface desencadenante de los comandos
* @see FragmentAdapter
* @see SchedulerDayFragment
 */
class SchedulerFactory (val ctx: Context?,
                        val schedulerList: SchedulerList,
                        val dayOfWeek: Int,
                        val fragmentManager: FragmentManager,
                        val listener: SchedulerDayFragment.OnOpenSchedulerDayItemListener) {

    /**
     * The lower-case day keys are passed to each SchedulerDayFragment. The *_INITIAL string
     * resources supply the tab titles.
     */
    companion object {
        private const val DAY_MONDAY = "monday"
        private const val DAY_TUESDAY = "tuesday"
        private const val DAY_WEDNESDAY = "wednesday"
        private const val DAY_THURSDAY = "thursday"
        private const val DAY_FRIDAY = "friday"
        private const val DAY_SATURDAY = "saturday"
        private const val DAY_SUNDAY = "sunday"
        private val DAY_MONDAY_INITIAL = R.string.scheduler_day_monday_initial
        private val DAY_TUESDAY_INITIAL = R.string.scheduler_day_tuesday_initial
        private val DAY_WEDNESDAY_INITIAL = R.string.scheduler_day_wednesday_initial
        private val DAY_THURSDAY_INITIAL = R.string.scheduler_day_thursday_initial
        private val DAY_FRIDAY_INITIAL = R.string.scheduler_day_friday_initial
        private val DAY_SATURDAY_INITIAL = R.string.scheduler_day_saturday_initial
        private val DAY_SUNDAY_INITIAL = R.string.scheduler_day_sunday_initial
    }

    /**
     * Always produces seven pages, Monday to Sunday, when ctx is present. A null ctx returns an
     * empty adapter, because the titles cannot be resolved without getString.
     */
    operator fun invoke(): FragmentAdapter {

        //Inicializa la variable para la creación de fragment
        val pagerAdapter = FragmentAdapter(fragmentManager)

        // Inside run, getString resolves on ctx, so titles follow the context's locale.
        ctx?.run {
            // The third argument is the page index, from 0 for Monday to 6 for Sunday. It matches
            // the order pages are added, so reordering these lines must keep the indexes in step.
            // dayOfWeek is passed unchanged to every fragment.
            pagerAdapter.addFragment(SchedulerDayFragment.Initialize.newInstance(DAY_MONDAY, dayOfWeek, 0, listener),getString( DAY_MONDAY_INITIAL))
            pagerAdapter.addFragment(SchedulerDayFragment.Initialize.newInstance(DAY_TUESDAY, dayOfWeek, 1, listener), getString( DAY_TUESDAY_INITIAL))
            pagerAdapter.addFragment(SchedulerDayFragment.Initialize.newInstance(DAY_WEDNESDAY, dayOfWeek, 2, listener),getString( DAY_WEDNESDAY_INITIAL))
            pagerAdapter.addFragment(SchedulerDayFragment.Initialize.newInstance(DAY_THURSDAY, dayOfWeek, 3, listener),getString( DAY_THURSDAY_INITIAL))
            pagerAdapter.addFragment(SchedulerDayFragment.Initialize.newInstance(DAY_FRIDAY, dayOfWeek, 4, listener),getString( DAY_FRIDAY_INITIAL))
            pagerAdapter.addFragment(SchedulerDayFragment.Initialize.newInstance(DAY_SATURDAY, dayOfWeek, 5, listener),getString( DAY_SATURDAY_INITIAL))
            pagerAdapter.addFragment(SchedulerDayFragment.Initialize.newInstance(DAY_SUNDAY, dayOfWeek, 6, listener),getString( DAY_SUNDAY_INITIAL))
        }

        return pagerAdapter
    }
}
