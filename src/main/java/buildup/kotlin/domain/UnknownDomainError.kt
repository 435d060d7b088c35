/*
 * DomainError with a message that defaults to "Unknown Error" when omitted.
 */
package buildup.kotlin.domain

data class UnknownDomainError(
    val errorMessage: String = "Unknown Error"
) : DomainError()
