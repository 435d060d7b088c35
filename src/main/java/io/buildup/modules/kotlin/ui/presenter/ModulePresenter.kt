/*
 * Base presenter that turns a list of domain modules into either an empty state or a grid of view
 * models, and forwards item taps and long presses to a view. Subclasses supply refreshModules and
 * pass its results into showModules. The view is read through the weak delegate as a nullable, and
 * every call on it goes through ?., so once it reads null each method here does nothing.
 */
package io.buildup.modules.kotlin.ui.presenter

import buildup.kotlin.common.extensions.weak
import buildup.kotlin.ui.presenter.LifecycleSubscriberCoroutineJob

import io.buildup.modules.kotlin.domain.model.Module
import io.buildup.modules.kotlin.ui.mapper.ModuleToModuleLayoutItemViewModel
import io.buildup.modules.kotlin.ui.model.viewmodel.ModuleViewModel

abstract class ModulePresenter(view: View) : LifecycleSubscriberCoroutineJob() {
    private val view: View? by weak(view)

    interface View {
        fun showModules(modules: List<ModuleViewModel>)
        fun configureGridLayoutManager(gridIndexes: List<Int>)
        fun showEmptyModules()
        fun openModuleItem(
            id: String,
            date: String?,
            text: String?,
            detailText: String?,
            image: String?,
            target: String?,
            media: String?,
            webUrl: String?,
            targetApiUrl: String?
        )

        fun openLongModuleItem(
            id: String,
            date: String?,
            text: String?,
            detailText: String?,
            image: String?,
            target: String?,
            media: String?,
            webUrl: String?,
            targetApiUrl: String?
        ): Boolean
    }

    abstract fun refreshModules(isRefreshLoading: Boolean = false)

    /**
     * An empty list only triggers showEmptyModules. Otherwise one mapper instance first hands its
     * gridIndexes to configureGridLayoutManager and then maps the list for showModules, in that
     * order.
     */
    fun showModules(result: List<Module>) {
        if (result.isEmpty()) {
            view?.showEmptyModules()
        } else {
            ModuleToModuleLayoutItemViewModel().apply {
                view?.configureGridLayoutManager(gridIndexes)
                view?.showModules(this.invoke(result))
            }
        }
    }

    fun onModuleItemClicked(
        id: String,
        date: String? = "",
        text: String?,
        detailText: String?,
        image: String?,
        target: String?,
        media: String?,
        webUrl: String?,
        targetApiUrl: String?
    ) {
        view?.openModuleItem(id,date,text, detailText, image, target, media, webUrl, targetApiUrl)
    }

    fun onModuleItemLongClicked(
        id: String,
        date: String? = "",
        text: String?,
        detailText: String?,
        image: String?,
        target: String?,
        media: String?,
        webUrl: String?,
        targetApiUrl: String?
    ): Boolean? {
        // Returns null rather than false when the view reads null, so callers must decide how to
        // treat an absent view.
        return view?.openLongModuleItem(id,date,text, detailText, image, target, media, webUrl, targetApiUrl)
    }

}
