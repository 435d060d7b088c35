/*
 * API exception that ManageApiErrors turns into GenericDomainError.
 */
package buildup.kotlin.data.error

class Server4xxApiException: ServerApiException()
