/*
 * Loads a channel for the view from a stored content API URL. The view must first call
 * preparePresenter with a key; refreshChannel then shows loading, awaits the use case and hides
 * loading. A Right result goes to showChannel and a Left to showError. The view comes through a
 * weak delegate, so every view call is null-checked.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.domain.DomainError
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import co.metalab.asyncawait.async
import io.buildup.newplayer.kotlin.domain.model.Channel
import io.buildup.newplayer.kotlin.domain.usecase.GetChannelByContentApiUrl
import org.funktionale.either.Either

class ChannelPresenter(view: View,
                       private val getChannelByContentApiUrl: GetChannelByContentApiUrl
) : LifecycleSubscriber {

    private val view: View? by weak(view)
    /**
     * Stays null until preparePresenter gets a non-null key, and refreshChannel dereferences it
     * with !!, so calling refresh first throws.
     */
    private var contentApiUrl: String? = null

    /**
     * A null key stores nothing and closes the view instead.
     */
    fun preparePresenter(key: String?) {
        if (key != null) {
            contentApiUrl = key
        }
        else {
            view?.close()
        }
    }

    fun refreshChannel() = async {
        view?.showLoading()
        val result = await { getChannelByContentApiUrl(contentApiUrl!!) }
        // Loading is hidden before branching, so it is cleared on both success and error.
        view?.hideLoading()

        when (result) {
            is Either.Right -> showChannel(result.r)
            is Either.Left -> view?.showError(result.l)
        }
    }

    private fun showChannel(result: Channel) {
        view?.showChannel(result)
    }

    interface View {

        fun showLoading()

        fun hideLoading()

        fun showChannel(channel: Channel)

        fun showError(error: DomainError)

        fun close()
    }
}
