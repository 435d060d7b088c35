/*
 * Fetches one local radio station for a content API URL and hands the station, or a DomainError,
 * to a view held through the weak delegate. preparePresenter must store the key first, because
 * refreshLocalRadioStation unwraps it with !!. The started job's AsyncController is returned to
 * the caller.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import co.metalab.asyncawait.AsyncController
import co.metalab.asyncawait.async
import io.buildup.newplayer.kotlin.domain.model.LocalRadioStation
import io.buildup.newplayer.kotlin.domain.usecase.GetLocalRadioStationByContentApiUrl
import org.funktionale.either.Either

class LocalRadioStationPresenter(view: View, private val getLocalRadioStationByContentApiUrl: GetLocalRadioStationByContentApiUrl) : LifecycleSubscriber {

    private val view: View? by weak(view)

    private var contentApiUrl: String? = null

    fun refreshLocalRadioStation(): AsyncController = async {
        // The loading indicator is shown before the await and hidden after it, whether the result
        // succeeds or fails.
        view?.showLoading()
        val result = await { getLocalRadioStationByContentApiUrl.invoke(contentApiUrl!!) }
        view?.hideLoading()

        when (result) {
            is Either.Right -> showLocalRadioStation(result.r)
            is Either.Left -> view?.showError(result.l)
        }
    }

    fun preparePresenter(key: String?) {
        // A null key closes the view and leaves contentApiUrl null.
        if (key != null) {
            this.contentApiUrl = key
        } else {
            view?.close()
        }
    }

    private fun showLocalRadioStation(result: LocalRadioStation) {
        view?.showLocalRadioStation(result)
    }

    interface View {
        fun close()

        fun showError(error: DomainError)

        fun showLoading()

        fun hideLoading()

        fun showLocalRadioStation(localRadioStation: LocalRadioStation)
    }
}
