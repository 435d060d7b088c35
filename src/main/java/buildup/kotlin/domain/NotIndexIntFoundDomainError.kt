/*
 * DomainError carrying a key string; two are equal when keys match.
 */
package buildup.kotlin.domain

data class NotIndexIntFoundDomainError(val key: String) : DomainError()
