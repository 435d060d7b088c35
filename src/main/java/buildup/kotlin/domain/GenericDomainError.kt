/*
 * Shared DomainError returned by ManageApiErrors for server and unmatched failures.
 */
package buildup.kotlin.domain

object GenericDomainError : DomainError()
