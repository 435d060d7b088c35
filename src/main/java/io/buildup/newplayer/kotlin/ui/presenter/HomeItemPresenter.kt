/*
 * Loads one module item for the view by home id, optionally flagged as coming from a notification.
 * preparePresenter stores the key and flag, and refreshHomeItem later passes both to the use case
 * inside await, toggling loading around it. A Right result is shown as a module item. A Left
 * result closes the view with no error display.
 */
package io.buildup.newplayer.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.ui.presenter.LifecycleSubscriber
import co.metalab.asyncawait.async
import io.buildup.modules.kotlin.domain.model.ModuleItem
import io.buildup.newplayer.kotlin.domain.usecase.GetHomeById
import org.funktionale.either.Either

class HomeItemPresenter(view: View,
                        private val getHomeById: GetHomeById
) : LifecycleSubscriber {

    private val view: View? by weak(view)
    private var key: String? = null
    /**
     * Set only alongside a non-null key, so a null key leaves any earlier key and flag in place.
     */
    private var fromNotification: Boolean = false

    fun preparePresenter(key: String?, fromNotification: Boolean = false) {
        if (key != null) {
            this.key = key
            this.fromNotification = fromNotification
        }
        else {
            view?.close()
        }
    }

    fun refreshHomeItem() = async {
        view?.showLoading()
        // The !! throws if preparePresenter never stored a key.
        val result = await { getHomeById(key!!, fromNotification) }
        view?.hideLoading()

        when (result) {
            is Either.Right -> showHomeItem(result.r)
            is Either.Left -> view?.close()
        }
    }

    private fun showHomeItem(result: ModuleItem) {
        view?.showModuleItem(result)
    }

    interface View {

        fun showLoading()

        fun hideLoading()

        fun close()

        fun showModuleItem(moduleItem: ModuleItem)
    }
}
