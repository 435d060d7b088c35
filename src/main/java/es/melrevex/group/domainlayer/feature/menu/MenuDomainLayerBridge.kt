package es.melrevex.group.domainlayer.feature.menu

import es.melrevex.group.domainlayer.base.BaseDomainLayerBridge
import es.melrevex.group.domainlayer.base.Either
import es.melrevex.group.domainlayer.base.FailureBo
import es.melrevex.group.domainlayer.domain.PageBo

import kotlinx.coroutines.CoroutineScope

/**
 * Asks for the menu page; the answer comes back on the callback.
 */
interface MenuDomainLayerBridge : BaseDomainLayerBridge {
    fun requestMenu(scope: CoroutineScope, callback: (Either<FailureBo, PageBo>) -> Unit)
}
