package es.melrevex.group.domainlayer.feature.calendar

import es.melrevex.group.domainlayer.base.BaseDomainLayerBridge
import es.melrevex.group.domainlayer.base.Either
import es.melrevex.group.domainlayer.base.FailureBo
import es.melrevex.group.domainlayer.domain.CalendarBo

import kotlinx.coroutines.CoroutineScope

/**
 * Asks for the match calendar; the answer comes back on the callback.
 */
interface CalendarDomainLayerBridge : BaseDomainLayerBridge {
    fun requestCalendar(scope: CoroutineScope, callback: (Either<FailureBo, CalendarBo?>) -> Unit)
}
