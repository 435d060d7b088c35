/*
 * Sealed root, so a when over DomainError can be exhaustive.
 */
package buildup.kotlin.domain

sealed class DomainError
