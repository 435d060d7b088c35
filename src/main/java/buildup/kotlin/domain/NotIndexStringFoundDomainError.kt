package buildup.kotlin.domain

/**
 * Separate type from the Int variant, so equal keys never match.
 */
data class NotIndexStringFoundDomainError(val key: String) : DomainError()
