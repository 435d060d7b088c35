/*
 * Loads the home modules through GetHome and drives the View's loading indicators, errors and
 * module display. Both entry points follow the same path: a refresh invalidates the GetHome cache
 * and shows the refresh indicator, otherwise the plain indicator is shown. The load then runs, the
 * matching indicator is hidden, and the Either result is routed to showModules or showError. The
 * view is read through a nullable delegate, so each call on it is skipped when it yields null.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.common.injectors.ApplicationContextInjector
import buildup.kotlin.domain.DomainError
import co.metalab.asyncawait.async
import io.buildup.modules.kotlin.ui.presenter.ModulePresenter
import io.buildup.newplayer.kotlin.domain.usecase.GetHome
import kotlinx.coroutines.launch
import org.funktionale.either.Either

class HomePresenter(
    view: View,
    private val getHome: GetHome
) : ModulePresenter(view) {

    private val view: View? by weak(view)

    interface View : ModulePresenter.View {
        fun showLoading()

        fun hideLoading()

        fun showRefreshLoading()

        fun hideRefreshLoading()

        fun showError(error: DomainError)
        
        fun showCoroutineError()

        fun openModuleItemFromNotification()
    }


    /**
     * Runs the same flow on async/await. The indicator is hidden before the response is examined,
     * so it clears on both Right and Left.
     */
    fun refreshModulesOld(isRefreshLoading: Boolean) {
        if (isRefreshLoading) {
            view?.showRefreshLoading()
            getHome.invalidateCache()
        } else {
            view?.showLoading()
        }

        async {
            val response = await { getHome() }

            if (isRefreshLoading) view?.hideRefreshLoading() else view?.hideLoading()
            when (response) {
                is Either.Right -> {
                    showModules(response.r)
                }
                is Either.Left -> view?.showError(response.l)
            }
        }
    }

    override fun refreshModules(isRefreshLoading: Boolean) {
        if(isRefreshLoading) {
            view?.showRefreshLoading()
            getHome.invalidateCache()
        }
        else view?.showLoading()

        try {
            // Load on the IO context, then deliver the result on the main context
            scope.launch(contextPool.IO){
                // On an exception, return@launch ends this coroutine early. The separate
                // Main-context launch hides whichever indicator was shown, reports the failure and
                // shows the coroutine error.
                val response = try {
                    getHome.invokeDeferred()
                } catch (e: kotlin.Exception) {
                    scope.launch(contextPool.Main){
                        if(isRefreshLoading) view?.hideRefreshLoading() else view?.hideLoading()
                        ApplicationContextInjector.onCoroutineErrorListener("Exception Coroutine HomePresenter -> refreshModules() in HomeFragment")
                        view?.showCoroutineError()
                    }
                    return@launch
                }

                // Either.Right carries the modules for showModules, and Either.Left carries a
                // DomainError for showError.
                scope.launch(contextPool.Main){
                    if(isRefreshLoading) view?.hideRefreshLoading() else view?.hideLoading()
                    when(response){
                        is Either.Right -> {
                            showModules(response.r)
                        }

                        is Either.Left -> view?.showError(response.l)
                    }
                }
            }
        } catch (e: kotlin.Exception) {
            // Catches only exceptions thrown while starting the IO coroutine. Failures inside it
            // are handled by the inner catch.
            ApplicationContextInjector.onCoroutineErrorListener("Exception Coroutine HomePresenter -> refreshModules() in HomeFragment")
            view?.showCoroutineError()
        }
    }


}
