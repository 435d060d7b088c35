/*
 * Loads a Program from a content API URL and reports progress and the outcome to a view.
 * preparePresenter must first store a non-null key, or the !! in both refresh methods throws; a
 * null key closes the view instead. Each refresh shows loading, fetches through the use case,
 * hides loading, then sends a Right to showProgram and a Left to showError.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.CoroutineContextProvider
import buildup.kotlin.ui.presenter.LifecycleSubscriberCoroutineJob

import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async

import io.buildup.newplayer.kotlin.domain.model.Program
import io.buildup.newplayer.kotlin.domain.usecase.GetProgramByContentApiUrl

import kotlinx.coroutines.launch

import org.funktionale.either.Either

class ProgramPresenter(
        view: View,
        private val getProgramByContentApiUrl: GetProgramByContentApiUrl,
        ctxPool: CoroutineContextProvider = CoroutineContextProvider()
) : LifecycleSubscriberCoroutineJob(ctxPool) {
    private var contentApiUrl: String? = null
    /**
     * Every view call below uses ?., so it is skipped whenever this delegate yields null.
     */
    private val view: View? by weak(view)

    fun preparePresenter(key: String?) {
        if (key != null) {
            contentApiUrl = key
        } else {
            view?.close()
        }
    }

    fun refreshProgramOld(): AsyncController = async {
        view?.showLoading()

        // The view updates below run only after await returns the use case result.
        val either = await { getProgramByContentApiUrl.invoke(contentApiUrl!!) }
        
        view?.hideLoading()

        when (either) {
            is Either.Right -> {
                view?.showProgram(either.r)
            }
            is Either.Left -> {
                view?.showError(either.l)
            }
        }
    }


    fun refreshProgram() {
        view?.showLoading()

        // The fetch runs on the provider's IO context; showLoading has already run on the calling
        // thread before this launch.
        scope.launch(contextPool.IO) {

            val either = getProgramByContentApiUrl.invokeDeferred(contentApiUrl!!)

            // Back on the scope's own context to update the view
            scope.launch  {
                view?.hideLoading()

                when (either) {
                    is Either.Right -> {
                        view?.showProgram(either.r)
                    }
                    is Either.Left -> {
                        view?.showError(either.l)
                    }
                }
            }
        }
    }

    interface View {
        fun showLoading()
        fun showProgram(program: Program)
        fun hideLoading()
        fun showError(error: DomainError)
        fun close()
    }

}
