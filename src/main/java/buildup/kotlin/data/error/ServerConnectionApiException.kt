/*
 * API exception that ManageApiErrors maps to NotInternetDomainError.
 */
package buildup.kotlin.data.error

class ServerConnectionApiException: ServerApiException()
