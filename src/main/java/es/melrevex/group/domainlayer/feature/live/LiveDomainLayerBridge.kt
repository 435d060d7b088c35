package es.melrevex.group.domainlayer.feature.live

import es.melrevex.group.domainlayer.base.BaseDomainLayerBridge

/**
 * The bridge of the live programme data (the full player asks for it).
 */
interface LiveDomainLayerBridge : BaseDomainLayerBridge
