/*
 * Single shared DomainError instance, so comparisons need no fields.
 */
package buildup.kotlin.domain

object AuthDomainError: DomainError()
