/*
 * Same shape as UnknownDomainError but a distinct type, never equal to it.
 */
package buildup.kotlin.domain

data class UnknownError(
    val errorMessage: String = "Unknown Error"
): DomainError()
