/*
 * Publishes the calendar screen's state as LiveData of ScreenState. requestCalendar hands a
 * callback to the calendar bridge and sets Loading. The callback's result then becomes a Render
 * state with either an error or the converted calendar. The backing MutableLiveData is created
 * only by the calendarState getter, so the view must read calendarState before requestCalendar or
 * the handlers write to state.
 */
package es.melrevex.group.presentationlayer.feature.calendar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.melrevex.group.domainlayer.base.FailureBo
import es.melrevex.group.domainlayer.domain.CalendarBo
import es.melrevex.group.domainlayer.feature.calendar.CalendarDomainLayerBridge
import es.melrevex.group.presentationlayer.base.BaseMvvmViewModel
import es.melrevex.group.presentationlayer.base.ScreenState
import es.melrevex.group.presentationlayer.domain.boToVoCalendar
import es.melrevex.group.presentationlayer.domain.boToVoFailure
import es.melrevex.group.presentationlayer.feature.calendar.view.state.CalendarState

class CalendarViewModel: BaseMvvmViewModel<CalendarDomainLayerBridge, CalendarState>() {
    override val domainLayerBridgeId: String = "calendarDomainLayerBridge"

    /**
     * Casts the base class's bridge once, on first use.
     */
    private val calendarBridge by lazy { domainLayerBridge as CalendarDomainLayerBridge }

    /**
     * Writing here before the calendarState getter has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var state: MutableLiveData<ScreenState<CalendarState>>
    val calendarState: LiveData<ScreenState<CalendarState>>
        get() {
            if (!::state.isInitialized) { state = MutableLiveData() }
            return state
        }

    internal fun requestCalendar() {
        calendarBridge.requestCalendar(this) {
            it.either(::handleFailure, ::handleCalendar) }
        state.value = ScreenState.Loading
    }

    private fun handleFailure(failureBo: FailureBo) {
        state.value = ScreenState.Render(CalendarState.ShowError(failureBo.boToVoFailure()))
    }

    private fun handleCalendar(calendar: CalendarBo?) {
        // A null calendar publishes nothing, so the screen stays in whatever state it last had,
        // such as Loading.
        calendar?.let {
            state.value = ScreenState.Render(CalendarState.ShowCalendar(boToVoCalendar(it)))
        }
    }
}
