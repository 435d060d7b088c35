/*
 * API exception that ManageApiErrors also turns into GenericDomainError.
 */
package buildup.kotlin.data.error

class Server500ApiException: ServerApiException()
