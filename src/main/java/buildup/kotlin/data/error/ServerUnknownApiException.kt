/*
 * API exception with no case of its own, so ManageApiErrors returns GenericDomainError.
 */
package buildup.kotlin.data.error

class ServerUnknownApiException: ServerApiException()
