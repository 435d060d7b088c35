/*
 * Shared DomainError that ManageApiErrors returns for connection failures.
 */
package buildup.kotlin.domain

object NotInternetDomainError : DomainError()
