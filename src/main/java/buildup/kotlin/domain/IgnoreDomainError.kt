/*
 * Shared DomainError instance with no data, compared by identity.
 */
package buildup.kotlin.domain

object IgnoreDomainError: DomainError()
