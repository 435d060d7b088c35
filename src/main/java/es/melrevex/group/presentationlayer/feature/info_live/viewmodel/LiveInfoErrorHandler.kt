package es.melrevex.group.presentationlayer.feature.info_live.viewmodel

import es.melrevex.group.domainlayer.base.FailureBo

/**
 * Forwards a failure of the live info request to the view model's error handling.
 */
internal class LiveInfoErrorHandler(private val viewModel: LiveContainerViewModel) : (FailureBo) -> Unit {
    override fun invoke(failure: FailureBo) {
        // The failure is reported against the fixed live streaming endpoint URL.
        viewModel.handleError(failure, "https://www.radio.example/api/es/appbeta/streaming/net1")
    }
}
