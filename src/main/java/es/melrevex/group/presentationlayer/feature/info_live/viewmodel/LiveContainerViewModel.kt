/*
 * A view model for the live programme info, with no logic of its own.
 */
package es.melrevex.group.presentationlayer.feature.info_live.viewmodel

import es.melrevex.group.domainlayer.feature.live.LiveDomainLayerBridge
import es.melrevex.group.presentationlayer.base.BaseMvvmViewModelRender
import es.melrevex.group.presentationlayer.domain.LiveVo

/**
 * The view model of the live programme info.
 */
class LiveContainerViewModel : BaseMvvmViewModelRender<LiveDomainLayerBridge, LiveVo>() {
    /**
     * Must equal the Koin qualifier of a registered BaseDomainLayerBridge, since the base class
     * resolves the bridge by this name.
     */
    override val domainLayerBridgeId: String = "liveDomainLayerBridge"
}
