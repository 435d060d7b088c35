package es.melrevex.group.presentationlayer.base

import android.util.Log

import es.melrevex.group.analytics.FirebaseManager
import es.melrevex.group.domainlayer.base.BaseDomainLayerBridge
import es.melrevex.group.domainlayer.base.FailureBo
import es.melrevex.group.domainlayer.domain.PageBo

import org.koin.core.component.inject

/**
 * A view model of a screen that shows a server page: a page that arrives is sent to analytics,
 * a failed request is logged with its address.
 */
abstract class BaseMvvmViewModelRender<B : BaseDomainLayerBridge, S> : BaseMvvmViewModel<B, S>() {

    protected val firebaseManager: FirebaseManager by inject()

    open fun handleCorrect(correct: PageBo) {
        sendAnalytics(correct)
    }

    open fun handleError(failureBo: FailureBo, url: String) {
        Log.w(TAG, "request to $url failed: $failureBo")
    }

    /**
     * Screens that report their page override this; the others send nothing.
     */
    open fun sendAnalytics(pageBo: PageBo?) {
    }

    private companion object {
        const val TAG = "BaseMvvmViewModelRender"
    }
}
