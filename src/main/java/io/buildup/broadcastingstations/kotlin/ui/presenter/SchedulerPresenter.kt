/*
 * Loads a scheduler list and drives a passive view with it: refreshScheduler shows a loading
 * state, awaits GetScheduler in the background, then hands the Either result to the view as data
 * or as a DomainError. The view is held weakly, so each call on it is skipped once it has been
 * released.
 */
package io.buildup.broadcastingstations.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber

import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async

import io.buildup.broadcastingstations.kotlin.domain.model.SchedulerList
import io.buildup.broadcastingstations.kotlin.domain.usecase.GetScheduler

import org.funktionale.either.Either

class SchedulerPresenter (view: View, private val getScheduler: GetScheduler) : LifecycleSubscriber {

    // Pattern to avoid memory leaks with Android Context (e.g. activities and fragments)
    private val view: View? by weak(view)

    interface View {

        fun close()

        fun showLoading()

        fun hideLoading()

        fun showError(error: DomainError)

        fun showScheduler(schedulerList: SchedulerList)

    }

    fun refreshScheduler(): AsyncController = async {

        view?.showLoading()

        val result = await { getScheduler.invoke() }

        // Loading is hidden before branching, so it goes away on both the Right and the Left
        // outcome.
        view?.hideLoading()

        when (result) {
            is Either.Right -> {
                showScheduler(result.r)
            }
            is Either.Left -> {
                view?.showError(result.l)
            }
        }
    }

    private fun showScheduler(schedulerList: SchedulerList) {
        view?.showScheduler(schedulerList)
    }

}
