/*
 * Contract for looking up a LocalRadioStation by content API URL as Either of DomainError or
 * station; unless overridden, an implementation counts as fresh, holding every URL, and ignores
 * invalidation and populate.
 */
package io.buildup.newplayer.kotlin.data.datasource

import buildup.kotlin.domain.DomainError
import io.buildup.newplayer.kotlin.domain.model.LocalRadioStation
import org.funktionale.either.Either

interface LocalRadioStationDataSource {
    fun getLocalRadioStationByContentApiUrl(contentApiUrl: String): Either<DomainError, LocalRadioStation>
    fun isUpdated(): Boolean = true
    fun contains(contentApiUrl: String): Boolean = true
    fun invalidateCache() = Unit
    fun populate(contentApiUrl: String, localRadioStation: LocalRadioStation) = Unit
}
